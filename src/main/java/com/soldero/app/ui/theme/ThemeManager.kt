/*
 * Stores the chosen theme key in private SharedPreferences; current falls back to DEFAULT_THEME
 * when no key was saved.
 */
package com.soldero.app.ui.theme

import android.content.Context

object ThemeManager {
    private const val PREFS = "keyguard_prefs"
    private const val KEY_THEME = "theme_key"
    const val DEFAULT_THEME = "deepspace"

    fun current(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_THEME, DEFAULT_THEME) ?: DEFAULT_THEME

    fun set(context: Context, key: String) {
        // Any string is saved as given, without checking it.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_THEME, key).apply()
    }
}
