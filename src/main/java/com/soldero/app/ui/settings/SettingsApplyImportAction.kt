/*
 * Applies the held imported vault by calling applyImport with the repository, the imported-vault
 * state and the backup tip state, and always passes false as the last argument.
 */
package com.soldero.app.ui.settings

import androidx.compose.runtime.MutableState
import com.soldero.app.model.Vault
import com.soldero.app.repo.VaultRepository

internal class SettingsApplyImportAction(
    private val repo: VaultRepository,
    private val importedVault: MutableState<Vault?>,
    private val backupTip: MutableState<String>
) : () -> Unit {
    override fun invoke() = applyImport(repo, importedVault, backupTip, false)
}
