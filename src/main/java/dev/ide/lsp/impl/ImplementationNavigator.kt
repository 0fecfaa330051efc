/*
 * Holds one location returned by a language server and opens it in the editor. The range stays in
 * LSP line and character form until navigate converts its start to an offset with the
 * configuration's encoding.
 */
package dev.ide.lsp.impl

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import dev.j_a.ide.lsp.api.LanguageServerConfigurationId
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.uri.DocumentUri
import dev.j_a.ide.lsp.positionEncoding.PositionEncoding
import org.eclipse.lsp4j.Location
import org.eclipse.lsp4j.LocationLink
import org.eclipse.lsp4j.Range

class ImplementationNavigator(
    val configurationId: LanguageServerConfigurationId,
    val uri: DocumentUri,
    val range: Range,
    val name: String,
) {
    fun navigate(project: Project, requestFocus: Boolean) {
        // A missing local file or document ends navigation without an error.
        val file = uri.findLocalFile() ?: return
        val document = FileDocumentManager.getInstance().getDocument(file) ?: return
        // If the configuration is no longer found, UTF-16, the LSP default encoding, is used.
        val encoding = LanguageServerManager.getInstance(project).findServerConfiguration(configurationId)?.positionEncoding ?: PositionEncoding.Utf16
        OpenFileDescriptor(project, file, encoding.positionToOffset(document, range.start)).navigate(requestFocus)
    }

    /** A chooser's entry: the name where one is known, the file and the line. */
    override fun toString() = "$name ${uri.findLocalFile()?.name}:${range.start.line + 1}".trim()

    companion object {
        fun fromLocation(configurationId: LanguageServerConfigurationId, location: Location, name: String) =
            ImplementationNavigator(configurationId, DocumentUri.of(location.uri), location.range, name)

        // A link navigates to targetSelectionRange, the part to select such as a name, rather than
        // the whole target range.
        fun fromLocationLink(configurationId: LanguageServerConfigurationId, link: LocationLink, name: String) =
            ImplementationNavigator(configurationId, DocumentUri.of(link.targetUri), link.targetSelectionRange, name)
    }
}
