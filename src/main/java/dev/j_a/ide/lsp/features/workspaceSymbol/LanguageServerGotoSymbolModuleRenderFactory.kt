/*
 * Renders the location column for language server navigation items by showing where the target's
 * local file lies in the project. Other elements are left to other renderer factories.
 */
package dev.j_a.ide.lsp.features.workspaceSymbol

import com.intellij.codeInsight.navigation.fileLocation
import com.intellij.ide.util.ModuleRendererFactory
import com.intellij.util.TextWithIcon

class LanguageServerGotoSymbolModuleRenderFactory : ModuleRendererFactory() {

    override fun handles(element: Any?): Boolean {
        return element is LanguageServerNavigationItem
    }

    override fun rendersLocationString(): Boolean {
        return true
    }

    override fun getModuleTextWithIcon(element: Any?): TextWithIcon? {
        // The cast relies on handles having accepted the element first. If the target URI has no
        // local file, null is returned and no location is shown.
        val file = (element as LanguageServerNavigationItem).targetUri.findLocalFile() ?: return null
        return fileLocation(
            element.project,
            file
        )
    }

}
