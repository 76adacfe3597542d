/*
 * Stores each typed password into passwordState as given; no trimming or validation happens here.
 */
package com.soldero.app.ui.edit

import androidx.compose.runtime.MutableState

internal class OnPasswordChange(
    private val passwordState: MutableState<String>,
) : Function1<String, Unit> {

    override fun invoke(value: String) {
        passwordState.value = value
    }

}
