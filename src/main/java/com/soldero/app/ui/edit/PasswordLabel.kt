/*
 * Shows one of two fixed password labels depending on whether editingPasswordState is true, and
 * changes when that state changes.
 */
package com.soldero.app.ui.edit

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun PasswordLabel(
    editingPasswordState: MutableState<Boolean>,
) {
    Text(
        if (editingPasswordState.value) {
            "\u65B0\u5BC6\u7801\uFF08\u52A0\u5BC6\u5B58\u50A8\uFF09"
        } else {
            "\u5BC6\u7801\uFF08\u5DF2\u52A0\u5BC6\uFF09"
        }
    )
}
