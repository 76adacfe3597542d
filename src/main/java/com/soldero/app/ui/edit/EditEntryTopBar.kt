/*
 * Builds a top app bar with a transparent container, using EditEntryTitleContent for its title and
 * EditEntryNavigationIcon for its navigation slot.
 */
package com.soldero.app.ui.edit

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.soldero.app.model.VaultEntry

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun EditEntryTopBar(
    existing: VaultEntry?,
    onDone: () -> Unit,
) {
    // The existing entry is used only to pick the title text, and onDone goes straight to the back
    // button, so tapping it runs the caller's callback unchanged.
    TopAppBar(
        title = {
            EditEntryTitleContent(
                existing = existing
            )
        },
        navigationIcon = {
            EditEntryNavigationIcon(
                onDone = onDone
            )
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent
        )
    )
}
