/*
 * graphicsLayer block that applies one scale factor to both axes; for example, 0.95f draws the
 * content at 95% size.
 */
package com.soldero.app.ui.edit

import androidx.compose.ui.graphics.GraphicsLayerScope

internal class SaveScaleLayer(
    private val saveScale: Float,
) : Function1<GraphicsLayerScope, Unit> {

    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.scaleX = saveScale
        graphicsLayer.scaleY = saveScale
    }

}
