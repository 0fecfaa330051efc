package dev.j_a.ide.lsp.features.formatting

import dev.j_a.ide.lsp.api.LanguageServerMessageBundle

/** The formatting service that Reformat Code runs (registered as `formattingService`). */
class LanguageServerFormattingService : AbstractLanguageServerFormattingService() {
    override fun getName(): String = LanguageServerMessageBundle.i18n("language.server.formatting.name")

    override fun getNotificationGroupId(): String = "Language Server Messages"
}
