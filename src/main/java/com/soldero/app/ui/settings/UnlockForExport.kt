/*
 * Unlocks the repository with the typed password, which is passed as a char array.
 */
package com.soldero.app.ui.settings

import androidx.compose.runtime.MutableState
import com.soldero.app.repo.VaultRepository

internal fun unlockForExport(
    repo: VaultRepository,
    pwdInput: MutableState<String>
) = repo.unlockWithPassword(getPwdInput(pwdInput).toCharArray())
