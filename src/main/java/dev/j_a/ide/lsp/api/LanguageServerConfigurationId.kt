/*
 * Wraps a server id string; as a data class it compares by content.
 */
package dev.j_a.ide.lsp.api

data class LanguageServerConfigurationId(val id: String)
