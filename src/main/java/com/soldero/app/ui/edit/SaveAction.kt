/*
 * A zero-argument callable that bundles everything a save needs and forwards it to save each time
 * it is invoked. It passes the state holders themselves rather than snapshots of their strings, so
 * save sees the values current at the moment of the call.
 */
package com.soldero.app.ui.edit

import androidx.compose.runtime.MutableState
import com.soldero.app.model.VaultEntry
import com.soldero.app.repo.VaultRepository

internal class SaveAction(
    private val existing: VaultEntry?,
    private val repo: VaultRepository,
    private val onDone: () -> Unit,
    private val passwordState: MutableState<String>,
    private val titleState: MutableState<String>,
    private val usernameState: MutableState<String>,
    private val urlState: MutableState<String>,
    private val categoryState: MutableState<String>,
    private val notesState: MutableState<String>,
) : Function0<Unit> {

    /**
     * The argument order must match save's parameters. Six of them share the MutableState<String>
     * type, so swapping two would still compile but mix up the fields.
     */
    override fun invoke() {
        save(
            existing,
            repo,
            onDone,
            passwordState,
            titleState,
            usernameState,
            urlState,
            categoryState,
            notesState,
        )
    }

}
