/*
 * Opaque ARGB colors; the two greens fill the light palette in Theme.kt.
 */
package com.synotra.modsforminecraft.ui.theme

import androidx.compose.ui.graphics.Color

val darkGreen = Color(0xFF148410)
val lightGreen = Color(0xFF55FF55)

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)
