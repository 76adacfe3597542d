package com.soldero.app.ui.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Empties the password field and switches it into editing mode.
@Composable
internal fun ClearPasswordAction(
    passwordState: MutableState<String>,
    editingPasswordState: MutableState<Boolean>,
): () -> Unit {
    // Keyed on both states, so replacing either object builds a new lambda instead of writing to
    // the old one.
    return remember(passwordState, editingPasswordState) {
        {
            passwordState.value = ""
            editingPasswordState.value = true
        }
    }
}
