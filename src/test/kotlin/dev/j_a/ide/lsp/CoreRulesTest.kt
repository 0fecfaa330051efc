/*
 * Checks core rules without a running server: offset and position conversion in the three
 * encodings, glob matching against absolute paths, server features from static capabilities and
 * dynamic registrations, workspace edit application and the advertised client capabilities. Files
 * are written into a JUnit temporary folder and read back as IDE documents, so edit results are
 * checked through document text.
 */
package dev.j_a.ide.lsp

import com.google.gson.JsonParser
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.LocalFileSystem
import dev.ide.lsp.impl.WorkspaceEditApplier
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.j_a.ide.lsp.api.uri.DocumentUri
import dev.j_a.ide.lsp.positionEncoding.PositionEncoding
import dev.j_a.ide.lsp.positionEncoding.PositionEncoding.Utf16
import dev.j_a.ide.lsp.positionEncoding.PositionEncoding.Utf32
import dev.j_a.ide.lsp.positionEncoding.PositionEncoding.Utf8
import dev.j_a.ide.lsp.positionEncoding.rangeToTextRange
import dev.j_a.ide.lsp.positionEncoding.toLspRange
import org.eclipse.lsp4j.*
import org.eclipse.lsp4j.jsonrpc.messages.Either
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.io.File

class CoreRulesTest {
    /**
     * JUnit injects a fresh folder for each test.
     */
    @TempDir
    lateinit var dir: File

    private fun pos(line: Int, char: Int) = Position(line, char)
    private fun uri(f: File) = DocumentUri.ofLocalPath(f.path).uri
    private fun file(name: String, text: String) = File(dir, name).apply { parentFile.mkdirs(); writeText(text) }
    private fun doc(f: File): Document = FileDocumentManager.getInstance().getDocument(LocalFileSystem.getInstance().findFileByPath(f.path)!!)
    private fun edit(l1: Int, c1: Int, l2: Int, c2: Int, text: String) = TextEdit(Range(pos(l1, c1), pos(l2, c2)), text)
    private fun docEdit(f: File, vararg edits: TextEdit): Either<TextDocumentEdit, ResourceOperation> =
        Either.forLeft(TextDocumentEdit(VersionedTextDocumentIdentifier(uri(f), null), edits.toList()))

    @Test
    fun `position encodings count utf-8 bytes, utf-16 units and code points and clamp`() {
        // 'a' 'é' '😀'(surrogate pair) 'b' | '\n' at 5 | "xy" at 6..7
        val document = Document("aé\uD83D\uDE00b\nxy")
        // Offset of b in UTF-16 units: a is 0, é is 1, the surrogate pair takes 2 and 3, so b is
        // 4.
        val b = 4
        // Columns of b: 4 UTF-16 units, 3 code points, and 7 UTF-8 bytes, since a takes 1, é 2 and
        // the pair 4.
        for ((enc, col) in listOf(Utf16 to 4, Utf32 to 3, Utf8 to 7)) {
            assertEquals(pos(0, col), enc.offsetToPosition(document, b), "$enc offset->position")
            assertEquals(b, enc.positionToOffset(document, pos(0, col)), "$enc position->offset")
            assertEquals(5, enc.positionToOffset(document, pos(0, 100)), "$enc past line end clamps to line end")
            assertEquals(8, enc.positionToOffset(document, pos(7, 0)), "$enc line past end gives document end")
            assertEquals(7, enc.positionToOffset(document, pos(1, 1)), "$enc second line")
            assertEquals(pos(1, 2), enc.offsetToPosition(document, 99), "$enc offset past end clamps")
        }
        // The line end is UTF-8 column 8: the 7 bytes before b plus b itself.
        assertEquals(pos(0, 8), Utf8.offsetToPosition(document, 5))
        assertEquals(TextRange(2, 7), rangeToTextRange(Utf32, document, Range(pos(0, 2), pos(1, 1))))
        // An end before the start collapses to an empty range at the start offset, 4.
        assertEquals(TextRange(4, 4), rangeToTextRange(Utf16, document, Range(pos(0, 4), pos(0, 1))))
        assertEquals(Range(pos(0, 7), pos(1, 1)), Utf8.toLspRange(document, TextRange(4, 7)))
        // With no encoding named, UTF-16 applies.
        assertEquals(Utf16, PositionEncoding.of(null))
        assertEquals(Utf8, PositionEncoding.of("utf-8"))
        assertEquals(Utf32, PositionEncoding.of("utf-32"))
    }

    @Test
    fun `glob patterns`() {
        // Patterns are matched against absolute paths, and ** spans any number of directories.
        assertTrue(GlobMatcher.matches("**/*.ts", "/home/u/proj/src/a.ts"))
        assertFalse(GlobMatcher.matches("**/*.ts", "/home/u/proj/src/a.tsx"))
        assertTrue(GlobMatcher.matches("*.{ts,js}", "/p/src/x.js"))
        assertFalse(GlobMatcher.matches("*.{ts,js}", "/p/src/x.jsx"))
        assertTrue(GlobMatcher.matches("file?.c", "/p/file1.c"))
        assertFalse(GlobMatcher.matches("file?.c", "/p/file12.c"))
        assertTrue(GlobMatcher.matches("[abc].txt", "/p/b.txt"))
        assertFalse(GlobMatcher.matches("[abc].txt", "/p/d.txt"))
        assertTrue(GlobMatcher.matches("[!abc].txt", "/p/d.txt"))
        assertFalse(GlobMatcher.matches("[!abc].txt", "/p/a.txt"))
        assertTrue(GlobMatcher.matches("src/*.ts", "/p/src/b.ts"))
        assertFalse(GlobMatcher.matches("src/*.ts", "/p/src/sub/b.ts"), "* must not cross '/'")
        // A pattern rooted in another directory does not match.
        assertFalse(GlobMatcher.matches("/other/**/*.ts", "/p/src/b.ts"))
        // last, so that it does not hide the others: a [!...] class must not match the '/' between segments
        assertFalse(GlobMatcher.matches("a[!x]b", "/p/a/b"), "[!x] matches within one path segment only")
    }

    @Test
    fun `server features from static capabilities and dynamic registrations`() {
        val cFile = LocalFileSystem.getInstance().findFileByPath(file("main.c", "").path)!!
        val hFile = LocalFileSystem.getInstance().findFileByPath(file("main.h", "").path)!!
        val hover = ServerFeatures.TextDocument.hover
        // A provider of true enables hover, and false disables it.
        assertNotNull(hover.valueFor(ServerCapabilities().apply { hoverProvider = Either.forLeft(true) }, emptyList(), cFile, "c"))
        assertNull(hover.valueFor(ServerCapabilities().apply { hoverProvider = Either.forLeft(false) }, emptyList(), cFile, "c"))
        val completion = ServerCapabilities().apply { completionProvider = CompletionOptions(false, listOf(".", ">")) }
        // Trigger strings come back as characters.
        assertEquals(listOf('.', '>'), ServerFeatures.TextDocument.completionTriggerCharacters.valueFor(completion, emptyList(), cFile, "c")?.toList())
        val incremental = ServerCapabilities().apply { textDocumentSync = Either.forLeft(TextDocumentSyncKind.Incremental) }
        // Incremental sync enables only the incremental feature; full sync is absent.
        assertNotNull(ServerFeatures.TextSync.incrementalTextDocumentSync.valueFor(incremental, emptyList(), cFile, "c"))
        assertNull(ServerFeatures.TextSync.fullTextDocumentSync.valueFor(incremental, emptyList(), cFile, "c"))

        // Builds one registration whose options hold only a documentSelector given as JSON.
        fun reg(method: String, selector: String) =
            listOf(Registration("1", method, JsonParser.parseString("""{"documentSelector":$selector}""").asJsonObject))
        val none = ServerCapabilities()
        val byLanguage = reg("textDocument/hover", """[{"language":"c"}]""")
        assertNotNull(hover.valueFor(none, byLanguage, cFile, "c"))
        // The language id passed in must match the selector; the file alone is not enough.
        assertNull(hover.valueFor(none, byLanguage, cFile, "cpp"))
        val byPattern = reg("textDocument/hover", """[{"pattern":"**/*.c"}]""")
        assertNotNull(hover.valueFor(none, byPattern, cFile, "c"))
        assertNull(hover.valueFor(none, byPattern, hFile, "c"))
        // A registration for another method does not enable hover.
        assertNull(hover.valueFor(none, reg("textDocument/definition", """[{"language":"c"}]"""), cFile, "c"))
    }

    @Test
    fun `text edits of one document apply as if simultaneous, same-offset inserts in array order`() {
        val f = file("a.txt", "abc\ndef\n")
        WorkspaceEditApplier.applyWorkspaceEdit(Utf16, WorkspaceEdit(listOf(docEdit(f,
            edit(1, 0, 1, 3, "DEF"), edit(0, 3, 0, 3, "!"), edit(0, 0, 0, 0, "1"), edit(0, 0, 0, 0, "2"), edit(0, 1, 0, 2, ""),
            edit(1, 3, 1, 3, "+"), edit(0, 2, 0, 3, "C"),
        ))))
        assertEquals("12aC!\nDEF+\n", doc(f).text)
    }

    @Test
    fun `resource operations and text edits apply in order`() {
        val created = File(dir, "new/created.txt")
        val renamed = File(dir, "sub/renamed.txt")
        val doomed = file("doomed.txt", "x")
        // The order counts: the file is created and filled, then renamed, so the text edit must
        // land before the rename moves it.
        WorkspaceEditApplier.applyWorkspaceEdit(Utf16, WorkspaceEdit(listOf(
            Either.forRight(CreateFile(uri(created))),
            docEdit(created, edit(0, 0, 0, 0, "hello")),
            Either.forRight(RenameFile(uri(created), uri(renamed))),
            Either.forRight(DeleteFile(uri(doomed))),
        )))
        // The old location is gone after the rename.
        assertFalse(created.exists())
        assertTrue(renamed.exists())
        assertFalse(doomed.exists())
        // Text written before the rename moves with the file.
        assertEquals("hello", doc(renamed).text)
    }

    @Test
    fun `a failing workspace edit undoes the text changes made before it`() {
        val a = file("a.txt", "abc")
        val b = file("b.txt", "xyz")
        // The last edit names a file that does not exist, so applying the whole edit throws.
        assertThrows<Exception> {
            WorkspaceEditApplier.applyWorkspaceEdit(Utf16, WorkspaceEdit(listOf(
                docEdit(a, edit(0, 0, 0, 1, "A")),
                docEdit(b, edit(0, 3, 0, 3, "!")),
                docEdit(a, edit(0, 3, 0, 3, "?")),
                docEdit(File(dir, "missing.txt"), edit(0, 0, 0, 0, "no")),
            )))
        }
        // The two edits to a and the insert into b are all rolled back.
        assertEquals("abc", doc(a).text)
        assertEquals("xyz", doc(b).text)
    }

    @Test
    fun `the client capabilities carry the restored values`() {
        // Each expected list is compared in order.
        val capabilities = dev.ide.lsp.impl.ClientCapabilitiesFactory.createClientCapabilities()
        assertEquals(listOf("utf-8", "utf-16", "utf-32"), capabilities.general.positionEncodings)
        assertEquals(listOf("create", "delete", "rename"), capabilities.workspace.workspaceEdit.resourceOperations)
        assertEquals(listOf("markdown", "plaintext"), capabilities.textDocument.hover.contentFormat)
        assertTrue("source.organizeImports" in capabilities.textDocument.codeAction.codeActionLiteralSupport.codeActionKind.valueSet)
        assertEquals(listOf("comment", "imports", "region"), capabilities.textDocument.foldingRange.foldingRangeKind.valueSet)
        // Token types must equal the registered names exactly, in the same order.
        assertEquals(dev.j_a.ide.lsp.api.semanticTokens.SemanticTokenTypes.registeredNames(), capabilities.textDocument.semanticTokens.tokenTypes)
    }
}
