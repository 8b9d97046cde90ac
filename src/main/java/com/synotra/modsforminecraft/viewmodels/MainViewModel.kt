/*
 * Loads the add-on list through BaseViewModel.load into Compose state, and errorMessage tells the
 * main screen whether it arrived. A failed load keeps the old list.
 */
package com.synotra.modsforminecraft.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.synotra.modsforminecraft.api.ApiService
import com.synotra.modsforminecraft.models.AddOnItem

class MainViewModel : BaseViewModel() {

    var addOnListResponse: List<AddOnItem> by mutableStateOf(listOf())

    fun getModList() = load { addOnListResponse = ApiService.instance.getAddOns() }
}
