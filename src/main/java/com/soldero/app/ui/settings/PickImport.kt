/*
 * Copies a picked import file into the cache on the IO dispatcher. On success it clears the
 * password error and input and opens the password dialog. On failure it only writes the
 * exception's message to backupTip.
 */
package com.soldero.app.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun pickImport(
        busy: MutableState<Boolean>,
        context: Context,
        uri: android.net.Uri,
        pwdError: MutableState<String>,
        pwdInput: MutableState<String>,
        showImportPwdDialog: MutableState<Boolean>,
        backupTip: MutableState<String>
    ) {
        busy.value = true
        try {
            withContext(Dispatchers.IO) { copyImportFile(context, uri) }
            pwdError.value = ""
            pwdInput.value = ""
            showImportPwdDialog.value = true
        } catch (e: Exception) {
            backupTip.value = "读取文件失败：${e.message}"
        }
        // Runs after either branch, so busy goes back to false on success and on a caught failure.
        busy.value = false
    }
