/*
 * Returns a no-argument callback that calls onEdit with this entry's id.
 */
package com.soldero.app.ui.list

import com.soldero.app.model.VaultEntry

internal fun editHandler(onEdit: (String) -> Unit, entry: VaultEntry): () -> Unit =
    { onEdit(entry.id) }
