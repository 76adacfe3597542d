/*
 * Lays out the password section of the entry editor inside the caller's Column: a masked password
 * field, a hint for existing entries, a copy button, a transient copy tip and a URL field. All
 * state is hoisted. The caller owns the password, URL, editing flag and tip text, and this group
 * writes only the password and URL as the user types. The trailing icon is built by
 * PasswordTrailingIcon from the same password and editing state. Copying is delegated entirely to
 * verifyCopy, which the button calls unchanged.
 */
package com.soldero.app.ui.edit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.soldero.app.model.VaultEntry

@Composable
internal fun ColumnScope.EditEntryPasswordGroup(
    passwordState: MutableState<String>,
    existing: VaultEntry?,
    verifyCopy: () -> Unit,
    urlState: MutableState<String>,
    editingPasswordState: MutableState<Boolean>,
    copiedTipState: MutableState<String>,
) {
    // Password is always shown masked
    OutlinedTextField(
        value = passwordState.value,
        onValueChange = remember(passwordState) { OnPasswordChange(passwordState) },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(if (editingPasswordState.value) "新密码" else "密码") },
        trailingIcon = { PasswordTrailingIcon(existing, passwordState, editingPasswordState) },
        visualTransformation = PasswordVisualTransformation(),
        singleLine = true,
        shape = RoundedCornerShape(14.dp),
    )

    // The hint appears only when an existing entry is loaded, so a new entry shows none. Its
    // wording switches on editingPasswordState, just like the field label.
    if (existing != null) {
        Text(
            text = if (editingPasswordState.value) "输入新密码将覆盖原密码；留空保存则保留原密码。" else "点击右侧 ✎ 可修改密码；密码始终以掩码显示，复制需验证。",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }

    // The button is enabled only while the password field holds text. An empty password, for
    // example a new entry before typing, therefore cannot trigger verifyCopy.
    OutlinedButton(
        onClick = verifyCopy,
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        enabled = passwordState.value.isNotEmpty(),
        shape = RoundedCornerShape(14.dp),
        border = androidx.compose.foundation.BorderStroke(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.6f)),
        content = { Text("复制密码") },
    )

    // The tip row exists only while copiedTipState is non-empty. Setting it back to an empty
    // string removes the row.
    if (copiedTipState.value.isNotEmpty()) {
        Text(
            text = copiedTipState.value,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodySmall,
        )
    }

    // Unlike the other fields, the URL field uses an inline lambda instead of a remembered
    // handler, so a new lambda is created on each recomposition.
    OutlinedTextField(
        value = urlState.value,
        onValueChange = { urlState.value = it },
        label = { Text("网址") },
        singleLine = true,
        shape = RoundedCornerShape(14.dp),
        modifier = Modifier.fillMaxWidth(),
    )
}
