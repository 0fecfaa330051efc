package dev.languageserver.ide.lsp.features.documentHighlight

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.readAction
import com.intellij.openapi.editor.Document
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.uri.DocumentUri
import org.eclipse.lsp4j.DocumentHighlight
import org.eclipse.lsp4j.DocumentHighlightParams
import org.eclipse.lsp4j.Position
import org.eclipse.lsp4j.TextDocumentIdentifier

// Converts the offset to a server position (in a read action unless one is already held)
// and sends the documentHighlight request for it.
internal fun requestDocumentHighlights(
    configuration: LanguageServerConfiguration<*>,
    document: Document,
    offset: Int,
    uri: DocumentUri,
): suspend () -> List<DocumentHighlight> = {
    val toPosition = { configuration.positionEncoding.offsetToPosition(document, offset) }

    val position: Position = if (ApplicationManager.getApplication().isReadAccessAllowed) {
        toPosition()
    } else {
        readAction(toPosition)
    }

    configuration.sendRequestAsync { DocumentHighlightHandler(uri, position)(this) }
}
