package com.soldero.app.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import kotlin.jvm.internal.Lambda

class SettingsScreenOpenWebsiteAction(
    private val settingCard: RowScope,
    private val context: Context,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        val context = this.context
        // Failure to launch a browser is ignored.
        runCatching {
            // No new-task flag is set, so a non-Activity context makes this throw, which
            // runCatching absorbs.
            context.startActivity(Intent("android.intent.action.VIEW", Uri.parse("https://app-homepage.example")))
        }
    }
}
