/*
 * Streams an existing export cache file into the output stream opened for the URI and returns the
 * number of bytes copied.
 */
package com.soldero.app.ui.settings

import android.content.Context

internal suspend fun exportBackupTo(context: Context, uri: android.net.Uri): Long {
        val cached = java.io.File(context.cacheDir, "localtrove_export.kgu")
        if (!cached.exists()) throw Exception("导出数据已失效，请重新导出")
        val out = context.contentResolver.openOutputStream(uri)
            ?: throw Exception("无法写入文件")
        // Both streams are closed by use, even when the copy throws.
        return out.use { cached.inputStream().use { inp -> inp.copyTo(out) } }
    }
