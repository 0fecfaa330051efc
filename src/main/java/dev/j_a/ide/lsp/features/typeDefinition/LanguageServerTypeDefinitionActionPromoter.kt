/*
 * When several actions compete, keeps only the first LanguageServerGoToTypeDefinitionAction, or
 * returns null to promote nothing when none is present.
 */
package dev.j_a.ide.lsp.features.typeDefinition

import com.intellij.openapi.actionSystem.ActionPromoter
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext

class LanguageServerTypeDefinitionActionPromoter : ActionPromoter {

    override fun promote(actions: MutableList<out AnAction>, context: DataContext): List<AnAction>? {
        return actions.firstOrNull { it is LanguageServerGoToTypeDefinitionAction }?.let { listOf(it) }
    }
}
