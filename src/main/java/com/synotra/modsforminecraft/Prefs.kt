/*
 * Stores favourite add-on ids as one string set in private SharedPreferences. prefs holds the
 * instance ModsApplication makes, and toggleFav reads, changes and writes back the whole set.
 */
package com.synotra.modsforminecraft

import android.content.Context

/**
 * Favourite add-on ids, kept in SharedPreferences across restarts.
 */
class Prefs(context: Context) {

    private val preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    var allFavIds: Set<String>
        get() = preferences.getStringSet("fav_ids", emptySet())!!.toSet()
        set(value) = preferences.edit().putStringSet("fav_ids", value).apply()
}

/**
 * Set up by ModsApplication when the application starts.
 */
lateinit var prefs: Prefs

/**
 * Adds the id to the favourites when it is absent, removes it when present.
 */
fun toggleFav(id: String) {
    val ids = prefs.allFavIds.toMutableSet()
    // remove returns false when the id was absent, and the id is then added: {1} with 2 becomes
    // {1, 2}.
    if (!ids.remove(id)) ids.add(id)
    prefs.allFavIds = ids
}
