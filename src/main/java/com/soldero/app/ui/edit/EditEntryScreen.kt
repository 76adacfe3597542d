/*
 * Builds the form for creating or editing one vault entry and writes the result back into the
 * unlocked vault. EditEntryScreen looks up the entry by entryId in Session.vault, and when nothing
 * matches it works in create mode. The six field states start from that entry and are passed to
 * save. save builds a VaultEntry, puts it into a copy of the vault, hands that copy to
 * Session.unlock and repo.save, and then calls onDone. Copying the password and deleting the entry
 * are each wrapped by rememberSensitiveVerify, and delete is reached only through a confirmation
 * dialog; FormGroup draws the titled card that each group of fields sits in.
 */
package com.soldero.app.ui.edit

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.soldero.app.model.VaultEntry
import com.soldero.app.repo.Session
import com.soldero.app.repo.VaultRepository
import com.soldero.app.ui.common.AppTextField
import com.soldero.app.ui.common.BigButton
import com.soldero.app.ui.common.GlitchText
import com.soldero.app.ui.common.LabeledField
import com.soldero.app.ui.common.rememberSensitiveVerify
import com.soldero.app.ui.theme.TechBackground
import com.soldero.app.ui.theme.cardGlowBorder
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditEntryScreen(
    repo: VaultRepository,
    entryId: String?,
    onDone: () -> Unit
) {
    val ctx = LocalContext.current
    // This scope belongs to the process, not to this composable, so work launched on it is not
    // cancelled when the screen leaves composition.
    val scope = ProcessLifecycleOwner.get().lifecycleScope
    val vault = Session.vault
    // This is re-evaluated on every recomposition, but the saveable field states below read it
    // only on first composition. A null entryId or an id not found in the vault both give null,
    // which means create mode.
    val existing = vault?.entries?.firstOrNull { it.id == entryId }

    // Because the field is pre-filled with the stored password, an unchanged password is saved
    // back as it is. The "leave blank" placeholder shows only after the user clears the field.
    val title = rememberSaveable { mutableStateOf(existing?.title.orEmpty()) }
    val user = rememberSaveable { mutableStateOf(existing?.username.orEmpty()) }
    val pass = rememberSaveable { mutableStateOf(existing?.password.orEmpty()) }
    val url = rememberSaveable { mutableStateOf(existing?.url.orEmpty()) }
    val category = rememberSaveable { mutableStateOf(existing?.category.orEmpty()) }
    val notes = rememberSaveable { mutableStateOf(existing?.notes.orEmpty()) }
    // These use plain remember, unlike the field states, so the copy hint and an open delete
    // dialog are lost when the activity is recreated.
    var copiedHint by remember { mutableStateOf("") }
    var confirmDelete by remember { mutableStateOf(false) }
    // 编辑已有条目时默认不显示密码（打码），新建时直接可见
    var showPassword by rememberSaveable { mutableStateOf(existing == null) }

    // This copies the current field text, which may be an unsaved edit rather than the stored
    // password.
    fun copyPassword() {
        // This guard repeats the button's enabled check, so an empty password is never put on the
        // clipboard and no timer starts.
        if (pass.value.isEmpty()) return
        val copied = pass.value
        val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("password", copied))
        // The hint stays visible for as long as this composition lives; nothing here resets it
        // after the clipboard is cleared.
        copiedHint = "已复制，30 秒后自动清空"
        // The wait runs in the process's coroutine scope, so the copy handler itself returns at
        // once and the clipboard is still cleared after the screen has closed.
        scope.launch {
            delay(30_000)
            // 30 秒后检查剪贴板是否仍是刚才复制的内容，是则清空
            val cur = cm.primaryClip?.getItemAt(0)?.coerceToText(ctx)?.toString()
            if (cur == copied) {
                // The clipboard is overwritten with an empty plain-text clip rather than removed.
                cm.setPrimaryClip(ClipData.newPlainText("", ""))
            }
        }
    }

    // 敏感操作前需先通过验证
    val verifyCopy = rememberSensitiveVerify(repo, "复制密码") { copyPassword() }
    // Deletion filters by entryId, not by existing.id. The button that leads here only shows when
    // existing was found, so the two ids match.
    val verifyDelete = rememberSensitiveVerify(repo, "删除条目") {
        // With no data key or no vault in Session, the block returns before changing anything and
        // onDone is not called, so the screen stays open.
        val key = Session.dek ?: return@rememberSensitiveVerify
        val cur = Session.vault ?: return@rememberSensitiveVerify
        // filterNot removes every entry with this id, and returns the list unchanged if none
        // matches.
        val newList = cur.entries.filterNot { it.id == entryId }
        val newVault = cur.copy(entries = newList)
        // The steps here run in the same order as in save: the in-memory Session gets the new
        // vault first, then the same key and vault go to repo.save, and only then is the screen
        // closed.
        Session.unlock(key, newVault)
        repo.save(key, newVault)
        onDone()
    }

    TechBackground {
        Scaffold(
            containerColor = Color.Transparent,
            topBar = {
                CenterAlignedTopAppBar(
                    title = { GlitchText(text = if (existing == null) "新增" else "编辑") },
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                        containerColor = Color.Transparent,
                        titleContentColor = MaterialTheme.colorScheme.onSurface
                    ),
                    actions = {
                        TextButton(onClick = onDone) { Text("取消") }
                    }
                )
            }
        ) { padding ->
            // The form is taller than a phone screen, so it scrolls to reach save and delete.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                FormGroup(title = "基本信息") {
                    LabeledField("标题") {
                        AppTextField(
                            value = title.value,
                            onValueChange = { title.value = it },
                            singleLine = true,
                            placeholder = "标题"
                        )
                    }
                    LabeledField("所属分类") {
                        AppTextField(
                            value = category.value,
                            onValueChange = { category.value = it },
                            singleLine = true,
                            placeholder = "如：工作 / 生活"
                        )
                    }
                }

                FormGroup(title = "账号密码") {
                    LabeledField("用户名") {
                        AppTextField(
                            value = user.value,
                            onValueChange = { user.value = it },
                            singleLine = true,
                            placeholder = "用户名"
                        )
                    }

                    LabeledField("密码") {
                        AppTextField(
                            value = pass.value,
                            onValueChange = { pass.value = it },
                            singleLine = true,
                            placeholder = if (existing != null) "已加密保存（留空则不修改）" else "输入密码",
                            visualTransformation = if (showPassword) VisualTransformation.None
                            else PasswordVisualTransformation(),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                            trailingIcon = {
                                IconButton(onClick = { showPassword = !showPassword }) {
                                    Icon(
                                        imageVector = if (showPassword) Icons.Outlined.VisibilityOff
                                        else Icons.Outlined.Visibility,
                                        contentDescription = if (showPassword) "隐藏" else "显示"
                                    )
                                }
                            }
                        )
                    }

                    // 复制密码（须先验证）；编辑已有条目时才可用（新建尚无内容）
                    Spacer(Modifier.height(2.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // verifyCopy is passed as the click handler. copyPassword runs only
                        // through that wrapper and never straight from the button.
                        OutlinedButton(
                            onClick = verifyCopy,
                            enabled = existing != null && pass.value.isNotEmpty()
                        ) {
                            Icon(Icons.Outlined.ContentCopy, null)
                            Spacer(Modifier.width(8.dp))
                            Text("复制密码")
                        }
                        // The hint slot takes no space until the first successful copy sets
                        // copiedHint.
                        if (copiedHint.isNotEmpty()) {
                            Spacer(Modifier.width(8.dp))
                            Text(copiedHint, color = MaterialTheme.colorScheme.primary)
                        }
                    }
                }

                FormGroup(title = "其他") {
                    LabeledField("网址") {
                        AppTextField(
                            value = url.value,
                            onValueChange = { url.value = it },
                            singleLine = true,
                            placeholder = "网址"
                        )
                    }
                    LabeledField("备注") {
                        AppTextField(
                            value = notes.value,
                            onValueChange = { notes.value = it },
                            placeholder = "备注",
                            minLines = 4
                        )
                    }
                }

                Spacer(Modifier.height(4.dp))
                // save receives the MutableState holders rather than their values, so it reads the
                // field contents at the moment of the click.
                BigButton("保存", onClick = { save(existing, repo, onDone, pass, title, user, url, category, notes) })

                // 仅编辑已有条目时可删除
                if (existing != null) {
                    Spacer(Modifier.height(12.dp))
                    // The delete card uses the same shape, alpha and border as FormGroup, so it
                    // looks like one more form card.
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(18.dp),
                        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.92f),
                        border = BorderStroke(1.dp, cardGlowBorder)
                    ) {
                        Column(modifier = Modifier.padding(12.dp)) {
                            BigButton(
                                text = "删除条目",
                                onClick = { confirmDelete = true },
                                danger = true
                            )
                        }
                    }
                }
            }
        }
    }

    // 删除确认框
    if (confirmDelete) {
        // The dialog is composed outside TechBackground, next to the Scaffold, and only while
        // confirmDelete is true. The confirm button clears the flag before calling verifyDelete,
        // so the dialog closes whatever the verification does.
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            containerColor = MaterialTheme.colorScheme.surface,
            shape = RoundedCornerShape(24.dp),
            title = { Text("删除条目") },
            text = {
                Text("确定删除「${existing?.title.orEmpty()}」吗？此操作不可恢复。", color = MaterialTheme.colorScheme.onSurfaceVariant)
            },
            confirmButton = {
                Button(
                    onClick = { confirmDelete = false; verifyDelete() },
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
                ) { Text("删除") }
            },
            dismissButton = {
                TextButton(onClick = { confirmDelete = false }) { Text("取消") }
            }
        )
    }
}

/**
 * Saves the form as a new entry or over the existing one. EditEntryScreen and SaveAction both call
 * it, reading the fields' states at the moment of saving.
 */
internal fun save(
    existing: VaultEntry?,
    repo: VaultRepository,
    onDone: () -> Unit,
    pass: MutableState<String>,
    title: MutableState<String>,
    user: MutableState<String>,
    url: MutableState<String>,
    category: MutableState<String>,
    notes: MutableState<String>
) {
    // With no data key or vault in Session, nothing is written and onDone is not called, so the
    // form stays on screen.
    val key = Session.dek ?: return
    val cur = Session.vault ?: return
    // isBlank also treats whitespace as "no change", but only for an existing entry. With stored
    // password "p1" and field "  ", "p1" is kept; a new entry with "  " stores "  " as entered.
    val safePass = if (pass.value.isBlank() && existing != null) existing.password else pass.value
    // The stored id is kept when editing, so the map below can find and replace the entry. A new
    // entry gets a random UUID string. Text fields are saved as typed, with no trimming.
    val e = VaultEntry(
        id = existing?.id ?: UUID.randomUUID().toString(),
        title = title.value,
        username = user.value,
        password = safePass,
        url = url.value,
        notes = notes.value,
        category = category.value
    )
    // A new entry is appended at the end. An edit replaces the entry in place, keeping its
    // position in the list, and leaves every other entry untouched.
    val newList = if (existing == null) cur.entries + e
    else cur.entries.map { if (it.id == e.id) e else it }
    val newVault = cur.copy(entries = newList)
    // The Session is given the new vault before it is persisted, using the same key it already
    // held.
    Session.unlock(key, newVault)
    repo.save(key, newVault)
    onDone()
}

/**
 * This wraps a group of fields in a rounded, bordered card with a coloured label. The children run
 * in a ColumnScope and are spaced 12dp apart, the same gap that sits below the label.
 */
@Composable
internal fun FormGroup(
    title: String,
    content: @Composable ColumnScope.() -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.92f),
        contentColor = MaterialTheme.colorScheme.onSurface,
        tonalElevation = 0.dp,
        border = BorderStroke(1.dp, cardGlowBorder)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                title,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.SemiBold
            )
            // The content lambda's children become direct items of this Column, so they share its
            // spacing and padding.
            content()
        }
    }
}
