package com.soldero.app.ui.edit

import androidx.compose.runtime.MutableState

/** 删除确认的"删除"动作：关闭对话框并请求验证。 */
internal fun confirmDeleteAction(
    showDeleteConfirm: MutableState<Boolean>,
    verifyForDelete: () -> Unit
): () -> Unit = {
    showDeleteConfirm.value = false
    verifyForDelete()
}
