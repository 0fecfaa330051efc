/*
 * Holds the usage type for language-server references, whose label is looked up lazily from the
 * message bundle.
 */
package dev.ide.lsp.features.references.usage

import com.intellij.usages.impl.rules.UsageType

import dev.j_a.ide.lsp.api.LanguageServerMessageBundle

object LanguageServerUsageTypes {
    @JvmStatic
    val reference: UsageType = UsageType(LanguageServerMessageBundle.lazyI18n("usage.type.reference"))
}
