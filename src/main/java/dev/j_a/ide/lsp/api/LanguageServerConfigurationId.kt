package dev.j_a.ide.lsp.api

/** Identifies one configured language server of a project, across its restarts. */
data class LanguageServerConfigurationId(val id: String)
