package com.soldero.app.ui.common

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue

/**
 * Press feedback: the scale drops to 92% while the source is pressed and
 * animates back to full size on release.
 */
@Composable
fun rememberPressScale(interactionSource: MutableInteractionSource): Float {
    val pressed by interactionSource.collectIsPressedAsState()
    // Press and release both use the same 130 ms curve; a press or release mid-animation continues
    // from the current scale, so quick taps never jump straight to 0.92.
    val scale by animateFloatAsState(
        targetValue = if (pressed) 0.92f else 1f,
        animationSpec = tween(130, easing = FastOutSlowInEasing),
        label = "pressScale",
    )
    return scale
}
