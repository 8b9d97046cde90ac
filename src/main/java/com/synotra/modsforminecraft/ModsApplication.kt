/*
 * Creates the global prefs once at start-up, before any activity reads it.
 */
package com.synotra.modsforminecraft

import android.app.Application

class ModsApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        prefs = Prefs(this)
    }
}
