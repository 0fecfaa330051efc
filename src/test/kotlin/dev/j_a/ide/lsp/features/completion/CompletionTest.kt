/*
 * Checks completion, typed-character auto-popup, hover documentation and snippet conversion of the
 * language-server client against clangd. The tests call the platform's extension points directly.
 * complete runs every completion contributor into one result set, and choose replays what the
 * lookup does when an item is picked. targets and documentation query the documentation target
 * providers. CommandSupport serves C files under the test folder with clangd and attaches a
 * command to the lib_twice item, so choosing that item also edits main.c.
 */
package dev.j_a.ide.lsp.features.completion

import com.intellij.codeInsight.AutoPopupController
import com.intellij.codeInsight.completion.*
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.template.TemplateManager
import com.intellij.codeInsight.template.impl.ConstantNode
import com.intellij.model.Pointer
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.documentation.*
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import dev.ide.lsp.impl.*
import dev.j_a.ide.lsp.api.*
import dev.j_a.ide.lsp.api.descriptor.LanguageServerDescriptor
import dev.j_a.ide.lsp.api.descriptor.customization.*
import dev.j_a.ide.lsp.api.uri.DocumentUri
import dev.j_a.ide.lsp.impl.registry.DefaultLanguageServerSupportRegistry
import kotlinx.coroutines.runBlocking
import org.eclipse.lsp4j.*
import org.eclipse.lsp4j.services.LanguageServer
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class CompletionTest {
    @Test
    fun `completion lists clangd's items in order, a chosen one brings its edits, template, command`(@TempDir dir: Path) {
        val host = TestProject(dir)
        // The declaration lives in lib.h, which main.c does not include. lib_twice reaches
        // main.c's completion through clangd's index, as the wait below names it, and choosing it
        // adds the include.
        host.file("lib.h", "#pragma once\nint lib_twice(int v);\n")
        val lib = host.file("a.c", "#include \"lib.h\"\nint use(void) { return lib_twice(1); }\n")
        val main = host.file("main.c", "struct point { int x; int y; };\nint main(void) {\n    struct point p = {1, 2};\n    int t = lib_tw;\n    return p.;\n}\n")
        // Both files are opened, and the editor of main.c, the last one, is kept.
        val editor = listOf(lib, main).map { FileEditorManager.getInstance(host.project).openFile(it, true) }.last()
        DefaultLanguageServerSupportRegistry.getInstance().register(CommandSupport(dir))
        // Diagnostics for main.c show that clangd has parsed it before any completion is asked.
        waitUntil("clangd's diagnostics") { host.configuration().client.diagnostics[DocumentUri.of(main).uri] != null }

        val text = editor.document.text
        // at is just after the typed prefix lib_tw and dot just after p., the two places where
        // completion is asked.
        val (at, dot) = text.indexOf("lib_tw") + 6 to text.indexOf("p.") + 2
        lateinit var twice: CompletionResultSet
        // The index may still be filling, so completion at the prefix is retried until it returns
        // items. The last non-empty result is kept for choosing.
        waitUntil("lib_twice from the index") { complete(editor, at).also { twice = it }.elements.isNotEmpty() }
        val members = complete(editor, dot)
        assertEquals(listOf("x", "y"), members.elements.map { it.lookupString })
        // Each element's object is a pointer whose target is a documentation symbol wrapping the
        // server's CompletionItem.
        val items = members.elements.map { ((it.`object` as Pointer<*>).dereference() as LanguageServerDocumentationSymbol).item }
        // Sorting with CompletionItemComparator must leave the list unchanged, so elements arrive
        // already in the comparator's order.
        assertEquals(items.sortedWith(CompletionItemComparator), items)

        // Element 1 is y, so p. becomes p.y.
        choose(editor, members.elements[1], dot)
        choose(editor, twice.elements.single { it.lookupString == "lib_twice" }, at)
        val template = TemplateManager.getInstance(host.project).started.single()
        // The call becomes a template whose tab stop TAB1 holds the parameter text from clangd's
        // snippet.
        assertEquals(listOf("lib_twice(", "\$TAB1$", ")"), template.segments)
        assertEquals("int v", (template.variables["TAB1"] as ConstantNode).value)
        // Expected: the include at the top, the prefix lib_tw removed with the call left to the
        // template, and p.y. The command's comment is stripped first because it may or may not
        // have landed yet.
        assertEquals("#include \"lib.h\"\n" + text.replace("lib_tw;", ";").replace("p.;", "p.y;"), editor.document.text.removePrefix("// checked\n"))
        // The command's edit arrives after the insertion, so the check polls until the comment is
        // at the very start.
        waitUntil("the item's command") { editor.document.text.startsWith("// checked\n#include") }
        host.close()
    }

    @Test
    fun `a trigger character of clangd schedules the completion popup, another does not`(@TempDir dir: Path) {
        val host = TestProject(dir)
        val main = host.file("main.c", "int main(void) { return 0; }\n")
        val editor = FileEditorManager.getInstance(host.project).openFile(main, true)
        host.register("c", CLANGD)
        host.configuration()
        val file = psi(editor)
        // The client's own typed handler is picked out of all registered typed handlers.
        val handler = ExtensionPointName<TypedHandlerDelegate>("com.intellij.typedHandler").extensionList.single { it is LanguageServerCompletionTypedHandler }

        // 'a' is no trigger character for clangd, so typing goes on as usual and nothing is
        // scheduled.
        assertEquals(TypedHandlerDelegate.Result.CONTINUE, handler.checkAutoPopup('a', host.project, editor, file))
        // '.' is a trigger character: the handler stops further handling and schedules the popup,
        // recorded once for this editor.
        assertEquals(TypedHandlerDelegate.Result.STOP, handler.checkAutoPopup('.', host.project, editor, file))
        assertEquals(listOf(editor), AutoPopupController.getInstance(host.project).scheduled)
        host.close()
    }

    @Test
    fun `hover on a symbol is its documentation, a place with no hover has none`(@TempDir dir: Path) {
        val host = TestProject(dir)
        val main = host.file("main.c", "/** Adds two numbers. */\nint add(int a, int b) { return a + b; }\nint main(void) { return add(1, 2); }\n")
        FileEditorManager.getInstance(host.project).openFile(main, true)
        host.register("c", CLANGD)
        waitUntil("clangd's diagnostics") { host.configuration().client.diagnostics[DocumentUri.of(main).uri] != null }
        val file = PsiManager.getInstance(host.project).findFile(main)!!

        // Hover at the call of add yields HTML with a heading, the doc comment's text and the
        // signature in a code block.
        val html = documentation(file, file.text.indexOf("add(1"))!!
        assertTrue("<h3>function <code>add</code></h3>" in html && "<p>Adds two numbers.</p>" in html && "<pre><code>int add(int a, int b)</code></pre>" in html, html)
        // Inside the doc comment there is exactly one target, but its documentation comes back
        // null.
        assertNull(documentation(file, file.text.indexOf("Adds")))
        // Inside add's body, before the return, there is no target at all.
        assertTrue(targets(file, file.text.indexOf("{ return a")).isEmpty())
        host.close()
    }

    @Test
    fun `snippets are templates with ordered tab stops, mirrors, choices, variables, escapes`(@TempDir dir: Path) {
        val host = TestProject(dir)
        val main = host.file("main.c", "int x;\n")
        val editor = FileEditorManager.getInstance(host.project).openFile(main, true)
        // The provider resolves snippet variables from main.c's context, so TM_FILENAME_BASE
        // becomes main.
        val provider = ContextVariableValueProvider(ClientCustomization(), InsertionContext(editor, psi(editor), '\n', 4, 5))

        // The snippet combines tab stop 2 placed first, an escaped dollar, a file variable, and a
        // choice for tab stop 1 with an escaped comma. It also has a mirror of 2, an unknown
        // variable whose default holds tab stop 3, an escaped brace and the final stop.
        val template = CompletionSnippets.convertSnippetToTemplate(host.project, "\${2:b} \\$1 \$TM_FILENAME_BASE \${1|one,t\\,wo|} $2 \${NONE:d\${3:e}} \\} $0", provider)!!
        // Tab stops become TABn variables and $0 becomes END, and the mirror repeats TAB2. Escapes
        // turn into their plain characters. The unknown variable is replaced by its default, with
        // the nested stop reduced to its text e.
        assertEquals(listOf("\$TAB2$", " $1 main ", "\$TAB1$", " ", "\$TAB2$", " de } ", "\$END$"), template.segments)
        // Variables are ordered by tab-stop number, TAB1 before TAB2, even though TAB2 appears
        // first in the text.
        assertEquals(listOf("TAB1", "TAB2"), template.variables.keys.toList())
        // The choice becomes TAB1's lookup strings, with the escaped comma kept as a literal
        // comma.
        assertEquals(listOf("one", "t,wo"), (template.variables["TAB1"] as ConstantNode).lookupStrings)
        assertFalse(template.isToReformat)
        // A snippet that is only the final stop gives null rather than a template.
        assertNull(CompletionSnippets.convertSnippetToTemplate(host.project, "$0", provider))
        host.close()
    }

    private fun psi(editor: Editor) = PsiManager.getInstance(editor.project).findFile(editor.virtualFile)!!

    /**
     * Every registered completion contributor fills the same result set, which is returned so its
     * elements can be inspected.
     */
    private fun complete(editor: Editor, offset: Int): CompletionResultSet {
        val file = psi(editor)
        val result = CompletionResultSet()
        ExtensionPointName<CompletionContributor>("com.intellij.completion.contributor").extensionList
            .forEach { it.fillCompletionVariants(CompletionParameters(file, offset, 1, editor), result) }
        return result
    }

    /** As the lookup does on choosing an item. */
    private fun choose(editor: Editor, element: LookupElement, offset: Int) = ApplicationManager.getApplication().invokeAndWait {
        // Runs on the event dispatch thread and waits for it; the caret is placed at the
        // completion point first.
        editor.caretModel.moveToOffset(offset)
        // Start and end offsets are both the completion point, and '\n' is the completion
        // character.
        val context = InsertionContext(editor, psi(editor), '\n', offset, offset)
        element.handleInsert(context)
        // Work the insert handler deferred to laterRunnable runs right after it, as the lookup
        // would run it.
        context.laterRunnable?.run()
    }

    /**
     * Collects the documentation targets of every provider at the offset.
     */
    private fun targets(file: PsiFile, offset: Int) = ExtensionPointName<DocumentationTargetProvider>("com.intellij.platform.backend.documentation.targetProvider")
        .extensionList.flatMap { it.documentationTargets(file, offset) }

    /**
     * Expects exactly one target with an asynchronous result. It runs the supplier to completion
     * and returns the HTML, or null when the supplier gives nothing.
     */
    private fun documentation(file: PsiFile, offset: Int) =
        runBlocking { (targets(file, offset).single().computeDocumentation() as DocumentationResult.Async).supplier() }?.html
}

/** clangd for C files; lib_twice gets a command of clangd that inserts a comment. */
private class CommandSupport(root: Path) : LanguageServerSupport {
    override val id = "cmd$root"
    val descriptor = object : LanguageServerDescriptor<LanguageServer>(this, "c", LanguageServer::class.java) {
        // Only .c files under the root are served by clangd through this descriptor.
        override fun isSupported(file: VirtualFile) = file.path.startsWith(root.toString()) && file.extension == "c"
        override fun createCommandLine() = CLANGD
        override val clientCustomization = object : ClientCustomization() {
            override val completionSupport = object : ClientCompletionSupport() {
                // Called for each completion item. Only the item whose filter text is lib_twice
                // gets a command: clangd.applyFix with one edit that inserts a comment line at the
                // start of main.c.
                override fun customize(element: LookupElement, item: CompletionItem) {
                    val edit = TextEdit(Range(Position(0, 0), Position(0, 0)), "// checked\n")
                    if (item.filterText == "lib_twice") item.command = Command("check", "clangd.applyFix", listOf(WorkspaceEdit(mapOf(DocumentUri.ofLocalPath("$root/main.c").uri to listOf(edit)))))
                }
            }
        }
    }

    /**
     * The server starts only when a supported file is opened.
     */
    override fun fileOpened(project: Project, file: VirtualFile, starter: LanguageServerStarter) {
        if (descriptor.isSupported(file)) starter.ensureStarted(descriptor)
    }
}
