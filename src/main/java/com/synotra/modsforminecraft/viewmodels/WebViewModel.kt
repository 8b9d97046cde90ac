/*
 * Loads one add-on's detail by id through BaseViewModel.load into Compose state. It starts from an
 * empty placeholder so the page can compose before the answer arrives, and a failed load leaves
 * the previous detail in place.
 */
package com.synotra.modsforminecraft.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.synotra.modsforminecraft.api.ApiService
import com.synotra.modsforminecraft.models.AddOnDetail

class WebViewModel : BaseViewModel() {

    // Plain fields: WebActivity sets them while composing, so they must not trigger recomposition.
    var id = ""
    var name = ""
    var thumb_name = ""

    var addOnDetailResponse: AddOnDetail by mutableStateOf(AddOnDetail("", "", "", emptyList()))

    fun getModDetail(id: String) = load { addOnDetailResponse = ApiService.instance.getAddOnDetails(id) }
}
