/*
 * Draws the lock icon at the end of the password field. It is clickable only when an existing
 * entry is shown and the password is not being edited.
 */
package com.soldero.app.ui.edit

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.soldero.app.model.VaultEntry

@Composable
internal fun PasswordTrailingIcon(
    existing: VaultEntry?,
    passwordState: MutableState<String>,
    editingPasswordState: MutableState<Boolean>,
) {
    // Tapping runs ClearPasswordAction, which empties the password and sets editing to true. After
    // that this condition is false, so the icon loses its button.
    if (existing != null && !editingPasswordState.value) {
        IconButton(
            onClick = ClearPasswordAction(
                passwordState = passwordState,
                editingPasswordState = editingPasswordState
            )
        ) {
            Icon(
                Icons.Default.Lock,
                contentDescription = "\u4FEE\u6539\u5BC6\u7801",
                tint = MaterialTheme.colorScheme.primary
            )
        }
    } else {
        // For a new entry, or once editing has started, the icon is decorative and has no content
        // description.
        Icon(
            Icons.Default.Lock,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
