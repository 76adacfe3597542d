/*
 * Renders the scrollable form for editing an entry: three labelled groups of fields, a save button
 * and, for an existing entry only, a delete button. The caller owns every field value as a
 * MutableState; the child groups read and write those holders, and the same holders go to
 * SaveAction together with repo, existing and onDone. The delete button deletes nothing. It only
 * sets showDeleteConfirm, and confirmDeleteAction and dismissDeleteConfirmAction in this package
 * set it back to false.
 */
package com.soldero.app.ui.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.soldero.app.model.VaultEntry
import com.soldero.app.repo.VaultRepository
import com.soldero.app.ui.common.rememberPressScale
import com.soldero.app.ui.theme.neonGradient

/** 编辑页脚手架内的表单内容。 */
@Composable
internal fun EditEntryColumnContent(
    pad: PaddingValues,
    existing: VaultEntry?,
    title: MutableState<String>,
    username: MutableState<String>,
    password: MutableState<String>,
    onVerifyCopy: () -> Unit,
    url: MutableState<String>,
    passwordEditing: MutableState<Boolean>,
    copiedWhat: MutableState<String>,
    category: MutableState<String>,
    notes: MutableState<String>,
    repo: VaultRepository,
    onDone: () -> Unit,
    showDeleteConfirm: MutableState<Boolean>
) {
    // The scaffold padding is applied first and the 16dp inset second. Both sit outside
    // verticalScroll, so the insets stay fixed while the content scrolls inside them. spacedBy
    // puts 14dp between each group and each button.
    Column(
        modifier = Modifier.padding(pad).padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        FormGroup("基本信息") { EditEntryFormFields(title, username) }
        FormGroup("登录凭据") {
            // The password group also gets existing, url, the editing flag and copiedWhat. It
            // shares these states with the caller, and copy requests go out through onVerifyCopy.
            EditEntryPasswordGroup(password, existing, onVerifyCopy, url, passwordEditing, copiedWhat)
        }
        FormGroup("分类与备注") { EditEntryFieldsGroup(category, notes) }
        // 保存按钮：渐变背景，按下时缩放
        val interactionSource = remember { MutableInteractionSource() }
        // The same remembered interactionSource is passed to the Button below, so that button's
        // presses drive this scale. Without remember, a new source would be created on each
        // recomposition and the link to the button would be lost.
        val pressScale = rememberPressScale(interactionSource)
        // SaveAction(...) is built during composition and becomes the click handler, so it is
        // rebuilt on every recomposition. The container colour is transparent so
        // the neonGradient background shows through.
        Button(
            onClick = SaveAction(existing = existing, repo = repo, onDone = onDone, passwordState = password, titleState = title, usernameState = username, urlState = url, categoryState = category, notesState = notes),
            modifier = Modifier.fillMaxWidth().height(52.dp)
                .graphicsLayer {
                    // Scaling in the graphics layer changes only how the button is drawn. Its
                    // measured 52dp height and full width stay the same, so nearby items do not
                    // move while it is pressed.
                    scaleX = pressScale
                    scaleY = pressScale
                }
                .clip(RoundedCornerShape(16.dp))
                .background(neonGradient),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
            interactionSource = interactionSource
        ) {
            // The Row keeps the 19dp icon and the label centred on one vertical line.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Check, contentDescription = null, modifier = Modifier.size(19.dp))
                Spacer(Modifier.width(8.dp))
                Text("保存凭据", style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Black, fontSize = 16.sp)
            }
        }
        // A new entry has existing == null, so it has nothing to delete and this button is hidden.
        if (existing != null) {
            OutlinedButton(
                onClick = { showDeleteConfirm.value = true },
                modifier = Modifier.fillMaxWidth().height(50.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.error.copy(alpha = 0.5f))
            ) {
                // Button content is a RowScope, so the icon, spacer and text lie side by side
                // without an explicit Row.
                Icon(Icons.Default.Delete, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(6.dp))
                Text("删除凭据", fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
            }
        }
    }
}
