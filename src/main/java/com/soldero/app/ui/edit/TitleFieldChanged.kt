/*
 * Returns a callback that stores each new text in titleState, remembered so it stays the same
 * while that state object does.
 */
package com.soldero.app.ui.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun TitleFieldChanged(
    titleState: MutableState<String>,
): (String) -> Unit {
    return remember(titleState) { { titleState.value = it } }
}
