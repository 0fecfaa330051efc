package dev.j_a.ide.lsp.api.uri

import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import org.eclipse.lsp4j.TextDocumentIdentifier
import org.eclipse.lsp4j.VersionedTextDocumentIdentifier
import java.io.File
import java.net.URI
import java.nio.file.Paths

class DocumentUri(val uri: String) {
    val uriPath: String?
        get() = runCatching { URI(uri) }.getOrNull()?.takeIf { it.scheme == "file" }?.let { Paths.get(it).toString() }

    fun asIdentifier(): TextDocumentIdentifier = TextDocumentIdentifier(uri)

    fun versioned(version: Int): VersionedTextDocumentIdentifier = VersionedTextDocumentIdentifier(uri, version)

    fun findLocalFile(): VirtualFile? = uriPath?.let { LocalFileSystem.getInstance().findFileByPath(it) }

    fun findPsiFile(project: Project): PsiFile? = findLocalFile()?.let { PsiManager.getInstance(project).findFile(it) }

    override fun equals(other: Any?): Boolean = other is DocumentUri && other.uri == uri

    override fun hashCode(): Int = uri.hashCode()

    override fun toString(): String = uri

    companion object {
        @JvmStatic
        fun of(file: VirtualFile): DocumentUri = ofLocalPath(file.path)

        /**
         * Null when the PSI file has no backing virtual file.
         */
        @JvmStatic
        fun of(file: PsiFile): DocumentUri? = file.virtualFile?.let { of(it) }

        @JvmStatic
        fun of(uri: String): DocumentUri = DocumentUri(uri)

        @JvmStatic
        fun ofLocalPath(path: String): DocumentUri = DocumentUri(File(path).toURI().toString().replaceFirst(Regex("^file:/+"), "file:///"))

        fun versioned(file: VirtualFile, document: Document): VersionedTextDocumentIdentifier = of(file).versioned(lspVersionOf(document))

        /**
         * The document's modification stamp serves as the version; toInt keeps only the low 32
         * bits of the Long stamp.
         */
        fun lspVersionOf(document: Document): Int = document.modificationStamp.toInt()
    }
}
