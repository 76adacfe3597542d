/*
 * Adds one lazy-list row per vault entry, each an EntryCard whose edit action reports that entry's
 * id.
 */
package com.soldero.app.ui.list

import androidx.compose.foundation.lazy.LazyListScope

import com.soldero.app.model.VaultEntry

internal fun LazyListScope.entryItems(entries: List<VaultEntry>, onEdit: (String) -> Unit) {
    // Keys come from entry ids, so ids must be unique within the list.
    items(
        count = entries.size,
        key = { entries[it].id },
        contentType = { null },
    ) { index ->
        val entry = entries[index]
        EntryCard(entry = entry, onEdit = editHandler(onEdit, entry))
    }
}
