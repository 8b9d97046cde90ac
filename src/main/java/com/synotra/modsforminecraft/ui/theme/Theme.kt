/*
 * Wraps composable content in MaterialTheme with the dark or light palette, plus the shared
 * Typography and Shapes.
 */
package com.synotra.modsforminecraft.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Colors not set here, such as background, keep the darkColors defaults.
 */
private val DarkColorPalette = darkColors(
    primary = Color.White,
    primaryVariant = Color.Gray,
    secondary = Color.White,
)

/**
 * Green primaries over a light gray background.
 */
private val LightColorPalette = lightColors(
    primary = darkGreen,
    primaryVariant = lightGreen,
    secondary = darkGreen,
    background = Color.LightGray
)

@Composable
fun ModsForMineCraftTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Follows the system dark-mode setting unless the caller passes darkTheme.
    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }

    MaterialTheme(
        colors = colors,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
