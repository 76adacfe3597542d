/*
 * Draws the add floating action button with a neon gradient fill, a glow tinted by the primary
 * color, and a scale read from state the caller owns. The caller's interaction source goes
 * straight to the button, which emits its press interactions into it.
 */
package com.soldero.app.ui.list

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

import com.soldero.app.ui.theme.neonGradient

@Composable
internal fun FabButton(
    onAdd: () -> Unit,
    fabScale: androidx.compose.runtime.State<Float>,
    fabInteraction: MutableInteractionSource,
) {
    val primary = MaterialTheme.colorScheme.primary
    // One shape serves both shadow and clip so the glow and the gradient share the same corners.
    val fabShape = RoundedCornerShape(16.dp)
    // Modifier order matters: the shadow, with clip false, draws the glow outside the shape, then
    // clip confines the gradient background to the rounded corners.
    FloatingActionButton(
        onClick         = onAdd,
        containerColor  = Color.Transparent,   // transparent so gradient shows through
        contentColor    = Color.White,
        interactionSource = fabInteraction,
        modifier        = Modifier
            .graphicsLayer {
                // Reading the state inside graphicsLayer updates only the layer when scale
                // changes, avoiding recomposition.
                scaleX = fabScale.value
                scaleY = fabScale.value
            }
            .shadow(
                elevation    = 16.dp,
                shape        = fabShape,
                clip         = false,
                ambientColor = primary,
                spotColor    = primary.copy(alpha = 0.9f),
            )
            .clip(fabShape)
            .background(neonGradient),
    ) {
        Icon(Icons.Filled.Add, contentDescription = null)
    }
}
