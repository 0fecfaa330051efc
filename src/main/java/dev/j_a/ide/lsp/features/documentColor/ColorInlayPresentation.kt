/*
 * Draws a small rounded color swatch as an inline editor presentation: a square filled with the
 * given color and outlined in faint translucent black, shifted down by offsetFromTop. The height
 * equals the given size, and the width adds a scaled margin. toString puts a prefix before the
 * color; the prefix is built once in the companion initializer.
 */
package dev.j_a.ide.lsp.features.documentColor

import com.intellij.codeInsight.hints.presentation.BasePresentation
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.ui.Gray
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Graphics2D

internal class ColorInlayPresentation(private val color: Color, size: Int, private val offsetFromTop: Int) : BasePresentation() {

    override val height: Int = size

    /**
     * The square is height pixels wide and starts at x 1, so the three extra scaled pixels leave a
     * small gap before the following text.
     */
    override val width = size + JBUI.scale(3)

    override fun toString(): String = "$toStringPrefix$color"

    override fun paint(g: Graphics2D, attributes: TextAttributes) {
        val arc = JBUI.scale(2)
        // Antialiasing smooths the rounded corners, and config.restore() at the end puts back g's
        // previous rendering hints so later painting is unaffected.
        val config = GraphicsUtil.setupAAPainting(g)

        g.setColor(color)
        // The fill and the outline use the same origin, one pixel in from the left and one below
        // offsetFromTop, and use height for both sides, so the swatch stays square.
        g.fillRoundRect(1, offsetFromTop + 1, height, height, arc, arc)
        // A black outline at alpha 40 of 255 keeps very light colors visible against the editor
        // background.
        g.setColor(Gray.x00.withAlpha(40))
        g.drawRoundRect(1, offsetFromTop + 1, height, height, arc, arc)
        config.restore()
    }

    companion object {

        /**
         * Assigned once in the init block below and shared by every instance's toString.
         */
        private val toStringPrefix: kotlin.String

        init {
            // XOR-decodes the literal
            val chars = ")U\u0018-E=\u000e\u0006[\u000d\u0012E\u0011\u0013\u000fT\u0000#C\u001d\u000f\u0004\u0000T".toCharArray()
            for (index in chars.indices) {
                val mask = when (index % 7) {
                    0 -> 63
                    1 -> 111
                    2 -> 33
                    3 -> 23
                    4 -> 98
                    5 -> 33
                    else -> 53
                }
                chars[index] = (chars[index].code xor (85 xor mask)).toChar()
            }
            toStringPrefix = String(chars).intern()
        }
    }
}
