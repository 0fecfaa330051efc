/*
 * Holds the document links each language server returned for one versioned document, keyed by
 * server configuration id.
 */
package dev.j_a.ide.lsp.features.documentLink

import dev.j_a.ide.lsp.api.LanguageServerConfigurationId
import org.eclipse.lsp4j.DocumentLink
import org.eclipse.lsp4j.VersionedTextDocumentIdentifier

class DocumentLinkAnnotatorData(
    val documentIdentifier: VersionedTextDocumentIdentifier,
    val data: Map<LanguageServerConfigurationId, List<DocumentLink>>,
)
