/*
 * Copies the bytes at a content URI into a fixed cache file, overwriting any earlier copy.
 */
package com.soldero.app.ui.settings

import android.content.Context

internal suspend fun copyImportFile(context: Context, uri: android.net.Uri) {
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw Exception("无法读取文件")
        java.io.File(context.cacheDir, "localtrove_import.kgu").writeBytes(bytes)
    }
