/*
 * Clears the held imported vault by setting the shared state to null whenever it is invoked.
 */
package com.soldero.app.ui.settings

import androidx.compose.runtime.MutableState
import com.soldero.app.model.Vault

internal class ClearImportedVaultAction(
    private val importedVault: MutableState<Vault?>
) : () -> Unit {
    override fun invoke() = setImportedVault(importedVault, null)
}
