/*
 * Returns a callback that stores each new text in passwordState, remembered so it stays the same
 * while that state object does.
 */
package com.soldero.app.ui.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun PasswordFieldChanged(
    passwordState: MutableState<String>,
): (String) -> Unit {
    return remember(passwordState) { { passwordState.value = it } }
}
