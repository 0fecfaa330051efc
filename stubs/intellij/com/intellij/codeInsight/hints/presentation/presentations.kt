// Stand-in for the IntelliJ Platform.
package com.intellij.codeInsight.hints.presentation

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.markup.TextAttributes
import java.awt.Graphics2D
import java.awt.Point
import java.awt.event.MouseEvent

interface InlayPresentation {
    val width: Int
    val height: Int

    fun paint(g: Graphics2D, attributes: TextAttributes)

    fun mouseClicked(event: MouseEvent, translated: Point) {}
}

abstract class BasePresentation : InlayPresentation

enum class MouseButton { Left, Middle, Right }

class PresentationFactory(private val editor: Editor) {
    fun textSpacePlaceholder(length: Int, isWidthIncreasing: Boolean): InlayPresentation = object : BasePresentation() {
        override val width = length
        override val height = editor.lineHeight
        override fun paint(g: Graphics2D, attributes: TextAttributes) {}
    }

    fun onClick(base: InlayPresentation, button: MouseButton, onClick: (MouseEvent, Point) -> Unit): InlayPresentation =
        object : InlayPresentation by base {
            // Fires on any mouse button, since the button argument is ignored here; the platform's
            // version calls onClick only for the given button.
            override fun mouseClicked(event: MouseEvent, translated: Point) = onClick(event, translated)
        }
}
