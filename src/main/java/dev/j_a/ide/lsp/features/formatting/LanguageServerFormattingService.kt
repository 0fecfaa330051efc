/*
 * Gives the shared language-server formatting service its localized name and the notification
 * group it reports through.
 */
package dev.j_a.ide.lsp.features.formatting

import dev.j_a.ide.lsp.api.LanguageServerMessageBundle

class LanguageServerFormattingService : AbstractLanguageServerFormattingService() {
    override fun getName(): String = LanguageServerMessageBundle.i18n("language.server.formatting.name")

    override fun getNotificationGroupId(): String = "Language Server Messages"
}
