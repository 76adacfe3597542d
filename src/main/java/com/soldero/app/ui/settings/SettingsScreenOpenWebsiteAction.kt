/*
 * Click action that asks the system to open the app homepage URL through an ACTION_VIEW intent,
 * using the given context to start it.
 */
package com.soldero.app.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.RowScope

class SettingsScreenOpenWebsiteAction(
    private val settingCard: RowScope,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // Failure to launch a browser is ignored.
        runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app-homepage.example")))
        }
    }
}
