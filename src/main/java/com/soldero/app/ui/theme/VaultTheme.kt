/*
 * Bundles one theme's key, label and description with a Material color scheme, two accents, three
 * background colors, a grid color and a dark flag.
 */
package com.soldero.app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

data class VaultTheme(
    val key: String,
    val label: String,
    val desc: String,
    val colors: ColorScheme,
    val accent: Color,
    val accent2: Color,
    val bgTop: Color,
    val bgMid: Color,
    val bgBottom: Color,
    val gridColor: Color,
    val isDark: Boolean
)
