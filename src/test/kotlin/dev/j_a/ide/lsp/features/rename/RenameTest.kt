/*
 * Tests language-server rename through the IDE's renamer and veto-rename extension points, with
 * clangd for C and typescript-language-server for TSX. startServer opens the files, registers the
 * server and waits for diagnostics on each, so the server has analysed them all before anything is
 * renamed. rename builds a source symbol with an empty range at a caret offset. It then runs, on
 * the event dispatch thread, the one renamer that the registered RenamerFactory extensions offer
 * for it. The tests check file texts, dialogs, notifications and the command log.
 */
package dev.j_a.ide.lsp.features.rename

import com.intellij.notification.Notification
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.command.CommandEvent
import com.intellij.openapi.command.CommandListener
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Condition
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.refactoring.rename.RenamerFactory
import dev.ide.lsp.features.references.symbol.LanguageServerSourceSymbol
import dev.ide.lsp.features.references.symbol.LanguageServerSymbol
import dev.ide.lsp.impl.CLANGD
import dev.ide.lsp.impl.TestProject
import dev.ide.lsp.impl.waitUntil
import dev.j_a.ide.lsp.api.uri.DocumentUri
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList

class RenameTest {
    @Test
    fun `renaming a C function through clangd changes every file in one Rename command`(@TempDir dir: Path) {
        val host = TestProject(dir)
        try {
            val lib = host.file("lib.c", "int compute(int x) { return x + 1; }\n")
            val main = host.file("main.c", "int compute(int x);\nint main(void) { return compute(2); }\n")
            val editor = startServer(host, "c", CLANGD, main, lib)
            // Collects the name of every command that finishes, to show that the edits to both
            // files ran as a single Rename command.
            val commands = CopyOnWriteArrayList<String>()
            host.project.messageBus.connect().subscribe(CommandListener.TOPIC, object : CommandListener {
                override fun commandFinished(event: CommandEvent) { commands += event.commandName }
            })

            // Answers the rename prompt with the new name; the prompt text is read back from the
            // second entry of the last shown dialog.
            Messages.nextInput = "evaluate"
            // The returned editor is main.c's because main was passed first. "compute(2)" starts
            // at 44: the 20 characters of line one plus the 24 of "int main(void) { return ".
            // Offset 47 is therefore the p inside the call's name.
            rename(host, editor, "compute(2)".let { editor.document.text.indexOf(it) + 3 })

            assertEquals("Rename 'compute' to:", Messages.SHOWN.last()[1])
            assertEquals("int evaluate(int x) { return x + 1; }\n", text(lib))
            assertEquals("int evaluate(int x);\nint main(void) { return evaluate(2); }\n", text(main))
            assertEquals(listOf("Rename"), commands)
        } finally {
            host.close()
        }
    }

    @Test
    fun `a position clangd refuses changes nothing and shows the rename error with the server's message`(@TempDir dir: Path) {
        val host = TestProject(dir)
        try {
            val main = host.file("main.c", "int main(void) { return 0; }\n")
            val editor = startServer(host, "c", CLANGD, main)
            // Counts the notifications already shown, so only those raised by this rename are
            // checked.
            val shown = Notification.SHOWN.size

            // Offset 19 is the t inside the keyword return, a position with no symbol to rename.
            rename(host, editor, 19)

            val error = Notification.SHOWN.drop(shown).single()
            assertEquals("Language Server Rename Errors" to "Rename failed", error.groupId to error.title)
            // Only the prefix and the word symbol are checked, since the rest of the text is the
            // server's own message.
            assertTrue(error.content.startsWith("The language server returned error ") && "symbol" in error.content, error.content)
            assertEquals("int main(void) { return 0; }\n", text(main))
        } finally {
            host.close()
        }
    }

    @Test
    fun `the linked ranges of a TSX tag pair are renamed together in the editor`(@TempDir dir: Path) {
        val host = TestProject(dir)
        try {
            val app = host.file("app.tsx", "const a = <div>hi</div>;\n")
            // Resolved against the working directory, so the test expects
            // typescript-language-server to be installed in node_modules there.
            val server = File("node_modules/.bin/typescript-language-server").absolutePath
            // The LSP language id typescriptreact differs from the extension tsx, so it is passed
            // instead of the default.
            val editor = startServer(host, "tsx", listOf(server, "--stdio"), app, languageId = "typescriptreact")
            val dialogs = Messages.SHOWN.size

            // Offset 12 is the i inside the opening tag name div of "const a = <div>hi</div>;".
            rename(host, editor, 12)
            val document = editor.document
            // Typing x at offset 14, right after the opening div, must carry over to the closing
            // tag asynchronously, hence waitUntil. The dialog count staying equal shows this
            // rename opened no dialog.
            CommandProcessor.getInstance().executeCommand(host.project, { document.insertString(14, "x") }, "Typing", null, document)

            waitUntil("the closing tag to follow") { document.text == "const a = <divx>hi</divx>;\n" }
            assertEquals(dialogs, Messages.SHOWN.size)
        } finally {
            host.close()
        }
    }

    @Test
    fun `the veto condition stops the IDE's rename of elements a language server renames`(@TempDir dir: Path) {
        val host = TestProject(dir)
        try {
            val main = host.file("main.c", "int main(void) { return 0; }\n")
            val notes = host.file("notes.txt", "main\n")
            startServer(host, "c", CLANGD, main)
            val vetoes = ExtensionPointName<Condition<PsiElement>>("com.intellij.vetoRenameCondition").extensionList
            val psi = PsiManager.getInstance(host.project)

            // The server is registered only for c, so main.c is vetoed for the IDE's own rename.
            // notes.txt is not vetoed, even though its text is main.
            assertTrue(vetoes.any { it.value(psi.findFile(main)!!) })
            assertFalse(vetoes.any { it.value(psi.findFile(notes)!!) })
        } finally {
            host.close()
        }
    }

    @Test
    fun `no language server renamer is offered without a language server symbol`(@TempDir dir: Path) {
        val host = TestProject(dir)
        try {
            // No server is registered and the symbol list is empty, so no factory may offer a
            // renamer.
            val editor = FileEditorManager.getInstance(host.project).openFile(host.file("main.c", ""), true)
            assertEquals(listOf<Any>(), renamers(host, editor, listOf()))
        } finally {
            host.close()
        }
    }

    /** Opens the files, then starts the server and waits until it has published diagnostics for each; the first file's editor. */
    private fun startServer(host: TestProject, extension: String, command: List<String>, vararg files: VirtualFile, languageId: String = extension): Editor {
        val editors = files.map { FileEditorManager.getInstance(host.project).openFile(it, true) }
        host.register(extension, command, languageId)
        val configuration = host.configuration()
        // Waits per file, so a multi-file rename starts only once clangd has diagnostics for every
        // file.
        for (file in files) waitUntil("diagnostics of ${file.name}") { configuration.client.diagnostics.containsKey(DocumentUri.of(file).uri) }
        return editors.first()
    }

    /**
     * Answers project, editor, file and symbols by data key name, and null for every other key.
     */
    private fun renamers(host: TestProject, editor: Editor, symbols: List<LanguageServerSymbol>) = DataContext {
        mapOf(CommonDataKeys.PROJECT.name to host.project, CommonDataKeys.EDITOR.name to editor,
            CommonDataKeys.VIRTUAL_FILE.name to editor.virtualFile, CommonDataKeys.SYMBOLS.name to symbols)[it]
    }.let { context -> ExtensionPointName<RenamerFactory>("com.intellij.renamerFactory").extensionList.flatMap { it.createRenamers(context) } }

    /** Refactor | Rename at the offset, as the IDE runs it on the EDT with the language server symbol found there. */
    private fun rename(host: TestProject, editor: Editor, offset: Int) = ApplicationManager.getApplication().invokeAndWait {
        editor.caretModel.moveToOffset(offset)
        // An empty range at the offset marks the position the server is asked to rename.
        val symbol = LanguageServerSourceSymbol(host.project, host.configuration().id, DocumentUri.of(editor.virtualFile), TextRange(offset, offset))
        // single() fails unless exactly one renamer is offered for the symbol.
        renamers(host, editor, listOf(symbol)).single().performRename()
    }

    /**
     * Reads the document rather than the file on disk, so the edits the rename made in memory are
     * seen.
     */
    private fun text(file: VirtualFile) = FileDocumentManager.getInstance().getDocument(file).text
}
