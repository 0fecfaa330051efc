/*
 * Checks that clangd's semantic tokens become editor annotations and its inlay hints become inline
 * hints, and how legend names map to attribute keys. open creates the file, registers the server,
 * opens an editor and waits for the file's diagnostics. highlight drives every registered external
 * annotator through collectInformation, doAnnotate and apply into one shared holder. It then pairs
 * each annotation's covered text with the external name of its attributes, which type gives for a
 * token type name.
 */
package dev.j_a.ide.lsp.features.semanticToken

import com.intellij.codeInsight.hints.declarative.InlayHintsProvider
import com.intellij.codeInsight.hints.declarative.InlayTreeSink
import com.intellij.codeInsight.hints.declarative.InlineInlayPosition
import com.intellij.codeInsight.hints.declarative.OwnBypassCollector
import com.intellij.lang.annotation.AnnotationHolder
import com.intellij.lang.annotation.ExternalAnnotator
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.psi.PsiManager
import dev.ide.lsp.impl.CLANGD
import dev.ide.lsp.impl.TestProject
import dev.ide.lsp.impl.waitUntil
import dev.j_a.ide.lsp.api.semanticTokens.SemanticTokenModifiers
import dev.j_a.ide.lsp.api.semanticTokens.SemanticTokenTypes
import dev.j_a.ide.lsp.api.uri.DocumentUri
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class SemanticTokensAndInlayHintsTest {
    /** Opens the file in an editor and waits until the server has analysed it. */
    private fun open(host: TestProject, name: String, text: String, extension: String, command: List<String>): Editor {
        val file = host.file(name, text)
        host.register(extension, command)
        val editor = FileEditorManager.getInstance(host.project).openFile(file, true)
        val configuration = host.configuration()
        waitUntil("the diagnostics of $name") { DocumentUri.of(file).uri in configuration.client.diagnostics }
        return editor
    }

    /** Runs the registered external annotators as the highlighting pass does: (text at the range, attributes) of each annotation. */
    @Suppress("UNCHECKED_CAST")
    private fun highlight(editor: Editor): List<Pair<String, String>> {
        val psi = PsiManager.getInstance(editor.project).findFile(editor.virtualFile)
        val holder = AnnotationHolder()
        for (annotator in ExtensionPointName<ExternalAnnotator<Any?, Any?>>("com.intellij.externalAnnotator").extensionList) {
            // false is passed as the hasErrors argument of collectInformation.
            annotator.apply(psi, annotator.doAnnotate(annotator.collectInformation(psi, editor, false)), holder)
        }
        return holder.annotations.map { editor.document.getText(it.range) to it.textAttributes.externalName }
    }

    /**
     * !! fails the test for a type name that has no attributes key.
     */
    private fun type(name: String) = SemanticTokenTypes.attributesKey(name)!!.externalName

    @Test
    fun `a C file is highlighted from clangd's tokens, after an edit the next pass asks for a delta`(@TempDir dir: Path) {
        val host = TestProject(dir)
        val log = dir.resolve("sent.log")
        val text = "#define TWICE(v) ((v) * 2)\nint twice(int param) {\n  int local = TWICE(param);\n  return local;\n}\n"
        try {
            // tee copies every message the client sends into sent.log before clangd reads it, so
            // the test can see which requests went out.
            val editor = open(host, "main.c", text, "c", listOf("sh", "-c", "tee '$log' | ${CLANGD.joinToString(" ")}"))
            val first = highlight(editor)
            for (expected in listOf("TWICE" to "macro", "twice" to "function", "param" to "parameter", "local" to "variable")) {
                assertTrue(expected.first to type(expected.second) in first, "$expected in $first")
            }

            val document = editor.document
            // Inserts a whole line before the return inside one write command, shifting every
            // token after it.
            WriteCommandAction.runWriteCommandAction(host.project) { document.insertString(text.indexOf("  return"), "  int extra = local;\n") }
            val second = highlight(editor)
            // The log shows that the second highlighting pass asked clangd for a delta rather than
            // the full token list.
            assertTrue("semanticTokens/full/delta" in log.toFile().readText())
            // The new line "int extra = local;" adds two annotated names, extra and local, so the
            // count grows by 2.
            assertEquals(first.size + 2, second.size, "$second")
            assertTrue("extra" to type("variable") in second, "$second")
            // Each annotated text must be a whole word, which fails if the shifted token ranges
            // land at wrong offsets.
            assertTrue(second.all { it.first.matches(Regex("\\w+")) }, "$second")
        } finally {
            host.close()
        }
    }

    @Test
    fun `clangd's inlay hints appear at their offsets`(@TempDir dir: Path) {
        val host = TestProject(dir)
        val text = "int add(int first, int second) { return first + second; }\nauto sum = add(1, 2);\n"
        try {
            val editor = open(host, "main.cpp", text, "cpp", CLANGD)
            val psi = PsiManager.getInstance(host.project).findFile(editor.virtualFile)
            val sink = InlayTreeSink()
            // A provider whose collector is not an OwnBypassCollector fails the cast, while one
            // returning null is skipped.
            for (provider in ExtensionPointName<InlayHintsProvider>("com.intellij.codeInsight.declarativeInlayProvider").extensionList) {
                (provider.createCollector(psi, editor) as OwnBypassCollector?)?.collectHintsForFile(psi, sink)
            }
            // Every hint must be inline; its offset is paired with its text for comparison.
            val hints = sink.hints.map { (it.position as InlineInlayPosition).offset to it.text }
            // Expected are a type hint ": int" just after sum and parameter-name hints just before
            // the arguments 1 and 2. They are compared as sets, so order is ignored.
            assertEquals(
                setOf(text.indexOf(" =") to ": int", text.indexOf("1,") to "first: ", text.indexOf("2)") to "second: "),
                hints.toSet(),
            )
        } finally {
            host.close()
        }
    }

    @Test
    fun `names of a server's legend that the client does not know get no attributes, repeated names the same`() {
        assertNull(SemanticTokenTypes.attributesKey("bracket"))
        assertNull(SemanticTokenModifiers.attributesKey("usedAsMutableReference"))
        assertTrue(SemanticTokenTypes.attributesKey("type") === SemanticTokenTypes.attributesKey("type"))
        // mapNotNull drops missing keys, so equal sizes mean each registered name has a key and no
        // two names share one.
        assertEquals(SemanticTokenTypes.registeredNames().size, SemanticTokenTypes.registeredNames().mapNotNull(SemanticTokenTypes::attributesKey).toSet().size)
    }
}
