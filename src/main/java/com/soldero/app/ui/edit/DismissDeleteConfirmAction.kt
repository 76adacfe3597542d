package com.soldero.app.ui.edit

import androidx.compose.runtime.MutableState

/** 删除确认的"取消"动作：只需关闭对话框。 */
internal fun dismissDeleteConfirmAction(showDeleteConfirm: MutableState<Boolean>): () -> Unit =
    { showDeleteConfirm.value = false }
