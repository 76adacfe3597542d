/*
 * Returns the bytes of the import cache file that copyImportFile writes, or throws if that file is
 * absent.
 */
package com.soldero.app.ui.settings

import android.content.Context

internal suspend fun readImportBytes(context: Context): ByteArray {
        val cached = java.io.File(context.cacheDir, "localtrove_import.kgu")
        if (cached.exists()) return cached.readBytes()
        throw Exception("未找到已读取的备份文件，请重新选择")
    }
