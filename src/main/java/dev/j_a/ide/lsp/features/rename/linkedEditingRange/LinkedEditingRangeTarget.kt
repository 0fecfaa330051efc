package dev.j_a.ide.lsp.features.rename.linkedEditingRange

import dev.j_a.ide.lsp.api.LanguageServerConfigurationId
import dev.j_a.ide.lsp.api.uri.DocumentUri
import org.eclipse.lsp4j.LinkedEditingRanges

/** The ranges a server links at an offset of a document, to be edited together. */
data class LinkedEditingRangeTarget(
    val startIdentifier: String,
    val resourceUri: DocumentUri,
    val startTextOffset: Int,
    val linkedServerConfigurationId: LanguageServerConfigurationId,
    val linkedRanges: LinkedEditingRanges,
)
