/*
 * Writes export bytes to a fixed file name in the app cache and replaces any earlier contents.
 */
package com.soldero.app.ui.settings

import android.content.Context
import java.io.File

internal fun writeExportFile(context: Context, bytes: ByteArray) {
    File(context.cacheDir, "localtrove_export.kgu").writeBytes(bytes)
}
