/*
 * Detail record that ApiService.getAddOnDetails decodes from JSON through Gson.
 */
package com.synotra.modsforminecraft.models

data class AddOnDetail(val id: String, val name: String, val htmlfile: String, val files: List<FileDetail>)
