/*
 * Immutable value grouping one linked-editing target: startIdentifier, document URI, start offset,
 * server configuration id and LSP ranges; equality compares all five.
 */
package dev.j_a.ide.lsp.features.rename.linkedEditingRange

import dev.j_a.ide.lsp.api.LanguageServerConfigurationId
import dev.j_a.ide.lsp.api.uri.DocumentUri
import org.eclipse.lsp4j.LinkedEditingRanges

data class LinkedEditingRangeTarget(
    val startIdentifier: String,
    val resourceUri: DocumentUri,
    val startTextOffset: Int,
    val linkedServerConfigurationId: LanguageServerConfigurationId,
    val linkedRanges: LinkedEditingRanges,
)
