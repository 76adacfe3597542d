/*
 * Renders two outlined text fields inside the caller's Column: a single-line category field and a
 * taller notes field. Each field reads and writes its own caller-owned MutableState. Each change
 * handler is remembered against its state object, so recomposition reuses the same handler until a
 * different state object is passed in.
 */
package com.soldero.app.ui.edit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.EditEntryFieldsGroup(
    categoryState: MutableState<String>,
    notesState: MutableState<String>,
) {
    OutlinedTextField(
        value = categoryState.value,
        onValueChange = remember(categoryState) { OnCategoryChange(categoryState) },
        label = { Text("分类") },
        singleLine = true,
        shape = RoundedCornerShape(14.dp),
        modifier = Modifier.fillMaxWidth(),
    )

    // Notes does not set singleLine and has a fixed 96dp height, so longer text wraps inside that
    // box instead of growing the layout.
    OutlinedTextField(
        value = notesState.value,
        onValueChange = remember(notesState) { OnNotesChange(notesState) },
        label = { Text("备注") },
        shape = RoundedCornerShape(14.dp),
        modifier = Modifier
            .fillMaxWidth()
            .height(96.dp),
    )
}
