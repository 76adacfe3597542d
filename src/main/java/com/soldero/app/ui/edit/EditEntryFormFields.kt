/*
 * Lays out two single-line outlined text fields, one for the title and one for the username, each
 * spanning the full width with 14 dp rounded corners. Each field shows the current text of its
 * state and sends edits back through a remembered callback that writes into that same state, so
 * the caller's state always holds what was typed.
 */
package com.soldero.app.ui.edit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.EditEntryFormFields(
    titleState: MutableState<String>,
    usernameState: MutableState<String>,
) {
    // The label is fixed text, and the displayed value comes only from titleState.
    OutlinedTextField(
        value = titleState.value,
        onValueChange = TitleFieldChanged(
            titleState = titleState
        ),
        label = { Text("\u540D\u79F0 *") },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp)
    )
    OutlinedTextField(
        value = usernameState.value,
        onValueChange = UsernameFieldChanged(
            usernameState = usernameState
        ),
        label = { Text("\u7528\u6237\u540D") },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp)
    )
}
