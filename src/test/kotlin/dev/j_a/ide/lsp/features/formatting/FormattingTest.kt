/*
 * Checks formatting through clangd and typescript-language-server: Reformat Code over ranges or a
 * whole file, Optimize Imports, and on-type formatting after typed characters. hosted gives each
 * check a TestProject in the temporary folder and closes it afterwards. start opens the files,
 * registers one server per extension and waits until some server has published diagnostics for
 * each file. type replays a keystroke as one command, so that the handlers' edits and a check's
 * own edits fall into it. On-type checks run clangd with an input mirror file, whose log shows
 * which requests were sent.
 */
package dev.j_a.ide.lsp.features.formatting

import com.intellij.application.options.CodeStyle
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate
import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate
import com.intellij.formatting.FormattingContext
import com.intellij.formatting.service.AsyncDocumentFormattingService
import com.intellij.formatting.service.FormattingService
import com.intellij.lang.ImportOptimizer
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.util.Ref
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import dev.ide.lsp.impl.*
import dev.j_a.ide.lsp.api.uri.DocumentUri
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Path

class FormattingTest {
    @TempDir
    lateinit var dir: Path

    /**
     * Runs the block with a fresh project as receiver and closes the project even when the block
     * throws.
     */
    private fun hosted(test: TestProject.() -> Unit) = TestProject(dir).let { try { it.test() } finally { it.close() } }

    /** Opens the files in editors, registers the servers, and waits until each file has a server's diagnostics. */
    private fun TestProject.start(files: Map<String, String>, vararg servers: Pair<String, List<String>>): List<PsiFile> {
        val opened = files.map { (name, text) -> file(name, text).also { FileEditorManager.getInstance(project).openFile(it, true) } }
        // The language id is typescript for .ts files and the extension itself otherwise.
        for ((extension, command) in servers) register(extension, command, if (extension == "ts") "typescript" else extension)
        // A file counts as started once any server configuration holds diagnostics for its URI.
        for (file in opened) waitUntil("diagnostics of ${file.name}") { configuration(file) != null }
        return opened.map { PsiManager.getInstance(project).findFile(it) }
    }

    /**
     * Every server configuration is cast to ServerConfigHolder; the first whose client has
     * diagnostics for the file is returned, or null if none has.
     */
    private fun TestProject.configuration(file: VirtualFile) = LanguageServerController.getInstance(project).serverConfigurations()
        .map { it as ServerConfigHolder }.firstOrNull { DocumentUri.of(file).uri in it.client.diagnostics }

    /**
     * Builds three functions a, b and c. Each is 32 characters when the indent is empty: a
     * 15-character header line, then x++;, return x; and the closing brace. indent chooses the
     * prefix of both statement lines per function name.
     */
    private fun functions(indent: (Char) -> String) = "abc".map { "int $it(int x) {\n${indent(it)}x++;\n${indent(it)}return x;\n}\n" }.joinToString("")

    @Test
    fun `Reformat Code formats the selected ranges only, or the whole file, as clangd does`() = hosted {
        val psi = start(mapOf("main.c" to functions { "" }), "c" to CLANGD).single()
        val service = ExtensionPointName<FormattingService>("com.intellij.formattingService").extensionList
            .single { it.canFormat(psi) } as AsyncDocumentFormattingService
        // Fragment formatting must be advertised for the range checks below.
        assertTrue(FormattingService.Feature.FORMAT_FRAGMENTS in service.features)
        val context = FormattingContext.create(psi, CodeStyle.getSettings(psi))

        // the first statements of a and c: clang-format lays out the lines of a range and the line break after it
        service.formatDocument(psi.fileDocument, listOf(TextRange(15, 19), TextRange(79, 83)), context, false, false)
        // With empty indents, offsets 15..19 are x++; of a and 79..83 (64 + 15) are x++; of c.
        // Both statements of a and c get two spaces while b stays unindented.
        assertEquals(functions { if (it == 'b') "" else "  " }, psi.fileDocument.text)

        // The whole-file range indents b as well.
        service.formatDocument(psi.fileDocument, listOf(psi.textRange), context, false, false)
        assertEquals(functions { "  " }, psi.fileDocument.text)

        // two ranges in one function, each widened by clangd to the same statements: every edit applies once
        WriteCommandAction.runWriteCommandAction(project) { psi.fileDocument.setText("static int   twice (int v)\n{\nreturn    v*2 ;\n}\n") }
        // Range 27..28 is the opening brace on its own line and 29..44 is the return statement.
        service.formatDocument(psi.fileDocument, listOf(TextRange(27, 28), TextRange(29, 44)), context, false, false)
        // The result puts the whole function on one line with normalized spacing.
        assertEquals("static int twice(int v) { return v * 2; }\n", psi.fileDocument.text)
    }

    @Test
    fun `Optimize Imports applies the organize-imports edit of typescript-language-server, not clangd`() = hosted {
        val (ts, c) = start(
            mapOf("main.ts" to "import { unused } from \"./util\";\nimport { used } from \"./util\";\nconsole.log(used);\n",
                "main.c" to functions { "" }, "util.ts" to "export const used = 1;\nexport const unused = 2;\n"),
            "ts" to listOf(File("node_modules/.bin/typescript-language-server").absolutePath, "--stdio"), "c" to CLANGD,
        )
        // A single import optimizer serves both languages, and it claims only the TypeScript file.
        val optimizer = ExtensionPointName<ImportOptimizer>("com.intellij.lang.importOptimizer").extensionList.single()
        assertFalse(optimizer.supports(c))
        assertTrue(optimizer.supports(ts))

        // processFile prepares the change and the returned runnable applies it, here inside a
        // write command.
        val runnable = optimizer.processFile(ts)
        WriteCommandAction.runWriteCommandAction(project) { runnable.run() }
        // typescript-language-server 5.3 organizes imports in the mode SortAndCombine: it merges, it does not remove
        assertEquals("import { unused, used } from \"./util\";\nconsole.log(used);\n", ts.fileDocument.text)
    }

    /** Types [c] at the caret as the IDE does, in one command: the character goes in, then the typed or Enter handlers are told. */
    private fun type(editor: Editor, psi: PsiFile, c: Char, meanwhile: () -> Unit = {}) = CommandProcessor.getInstance().executeCommand(psi.project, {
        // Enter passes through every Enter delegate around the insertion; any other character
        // passes through every typed handler after it.
        val enter = ExtensionPointName<EnterHandlerDelegate>("com.intellij.enterHandlerDelegate").extensionList
        // preprocessEnter gets the caret offset and a caret advance of zero.
        if (c == '\n') enter.forEach { it.preprocessEnter(psi, editor, Ref(editor.caretModel.offset), Ref(0), { null }, null) }
        editor.document.insertString(editor.caretModel.offset, c.toString())
        if (c == '\n') enter.forEach { it.postProcessEnter(psi, editor) { null } }
        else ExtensionPointName<TypedHandlerDelegate>("com.intellij.typedHandler").extensionList.forEach { it.charTyped(c, psi.project, editor, psi) }
        // meanwhile runs last but inside the same command, after the handlers have reacted to the
        // character.
        meanwhile()
    }, "Typing", null, editor.document)

    /** An editor of `int f(int x) {\n  x++|\n}` whose clangd mirrors what it receives to [sent]. */
    private fun TestProject.typingInC(sent: File): Pair<Editor, PsiFile> {
        // The mirror option is appended to clangd's command line, so every message clangd receives
        // is written to sent.
        val psi = start(mapOf("main.c" to "int f(int x) {\n  x++\n}\n"), "c" to CLANGD + "--input-mirror-file=$sent").single()
        // Offset 20 is right after x++ on the second line: the first line and its break take 15
        // characters, and "  x++" five more.
        return FileEditorManager.getInstance(project).getSelectedTextEditor().also { it.caretModel.moveToOffset(20) } to psi
    }

    @Test
    fun `Enter in a C block applies clangd's on-type edit, a character that is no trigger sends nothing`() = hosted {
        val sent = dir.resolve("sent.log").toFile()
        val (editor, psi) = typingInC(sent)
        type(editor, psi, ';')
        type(editor, psi, '\n')
        waitUntil("the on-type edit") { editor.document.text == "int f(int x) {\n  x++;\n  \n}\n" }
        // Splitting the log on the method name gives one more piece than there are occurrences.
        // Exactly one request was sent, for Enter, and none for ';'.
        assertEquals(1, sent.readText().split("textDocument/onTypeFormatting").size - 1)
    }

    @Test
    fun `an on-type edit is dropped when the document changed meanwhile`() = hosted {
        val sent = dir.resolve("sent.log").toFile()
        val (editor, psi) = typingInC(sent)
        // The comment prefix is inserted in the same command after Enter, so the document has
        // changed by the time clangd answers.
        type(editor, psi, '\n') { editor.document.insertString(0, "// ") }
        waitUntil("the request") { "textDocument/onTypeFormatting" in sent.readText() }
        // Gives clangd's answer time to arrive after the request is logged.
        Thread.sleep(1000)
        CommandProcessor.getInstance().executeCommand(project, {}, "Flush", null)
        // No indentation was added on the new line: the edit computed for the old text was
        // dropped.
        assertEquals("// int f(int x) {\n  x++\n\n}\n", editor.document.text)
    }
}
