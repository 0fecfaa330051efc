/*
 * Converts between LSP colors, whose channels are doubles from 0.0 to 1.0, and AWT colors, whose
 * channels are 0 to 255.
 */
package dev.j_a.ide.lsp.features.documentColor

import java.awt.Color

internal fun asJavaColor(color: org.eclipse.lsp4j.Color): Color {
    // Clamping keeps out-of-range server values from making the float Color constructor throw,
    // e.g. 1.2 becomes 1.0.
    fun component(value: Double) = value.toFloat().coerceIn(0f, 1f)
    return Color(component(color.red), component(color.green), component(color.blue), component(color.alpha))
}

/**
 * Each 8-bit channel is divided by 255, e.g. 128 gives about 0.502.
 */
internal fun toLspColor(color: Color): org.eclipse.lsp4j.Color =
    org.eclipse.lsp4j.Color(color.red / 255.0, color.green / 255.0, color.blue / 255.0, color.alpha / 255.0)
