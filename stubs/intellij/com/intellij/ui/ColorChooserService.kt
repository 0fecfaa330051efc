// Stand-in for the IntelliJ Platform.
package com.intellij.ui

import com.intellij.openapi.project.Project
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.picker.ColorListener
import java.awt.Color

open class ColorChooserService {
    var pick: Color? = null

    fun showPopup(
        project: Project?, currentColor: Color?, listener: ColorListener, location: RelativePoint?,
        showAlpha: Boolean = false, showAlphaAsPercent: Boolean = false, popupClosed: (() -> Unit)? = null,
    ) {
        // Shows nothing; reports the preset pick, if any, then closes.
        pick?.let { listener.colorChanged(it, this) }
        popupClosed?.invoke()
    }

    companion object {
        val instance = ColorChooserService()
    }
}
