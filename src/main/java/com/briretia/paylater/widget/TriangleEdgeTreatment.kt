package com.briretia.paylater.widget

import com.google.android.material.shape.EdgeTreatment
import com.google.android.material.shape.ShapePath

/** An edge with a triangle of the given size whose left corner sits at offset along the edge (outward unless inside). */
class TriangleEdgeTreatment(private val size: Float, private val inside: Boolean, private val offset: Float) : EdgeTreatment() {
    override fun getEdgePath(length: Float, center: Float, interpolation: Float, shapePath: ShapePath) {
        val tip = offset + size
        shapePath.lineTo(tip - size * interpolation, 0f)
        shapePath.lineTo(tip, if (inside) size * interpolation else -size * interpolation)
        shapePath.lineTo(tip + size * interpolation, 0f)
        shapePath.lineTo(length, 0f)
    }
}
