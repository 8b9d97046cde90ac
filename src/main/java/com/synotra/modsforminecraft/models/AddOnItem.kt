/*
 * One entry of the list that ApiService.getAddOns decodes.
 */
package com.synotra.modsforminecraft.models

data class AddOnItem(val id: String, val name: String, val thumb_name: String = "")
