/*
 * Drives the navigation features end to end against a running clangd. One test instance builds a
 * temporary project with four source files, opens them, registers the server and waits for
 * diagnostics before all tests. Tests reach the features only through the single extension
 * registered on each extension point or through the LanguageServer.Goto actions. They check
 * results as offsets into the known texts. Navigation finishes asynchronously, so tests poll the
 * selected editor's caret or the list of shown choosers, recording the chooser count before they
 * act.
 */
package dev.ide.lsp.features.references

import com.intellij.codeInsight.highlighting.HighlightUsagesHandlerFactory
import com.intellij.codeInsight.navigation.actions.TypeDeclarationPlaceAwareProvider
import com.intellij.find.usages.api.*
import com.intellij.ide.util.ModuleRendererFactory
import com.intellij.model.psi.PsiSymbolDeclarationProvider
import com.intellij.navigation.*
import com.intellij.openapi.actionSystem.*
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.ui.popup.IPopupChooserBuilder
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiManager
import com.intellij.usages.UsageTargetProvider
import com.intellij.util.indexing.FindSymbolParameters
import dev.ide.lsp.features.references.usage.LanguageServerUsage
import dev.ide.lsp.impl.*
import dev.j_a.ide.lsp.api.psi.NamedLanguageServerFakePsiElement
import dev.j_a.ide.lsp.api.uri.DocumentUri
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import org.junit.jupiter.api.Assertions.*
import java.nio.file.Files

/** Navigation against clangd-19 on a small C++ project, through the extensions and actions of plugin.xml. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class NavigationTest {
    /**
     * Built with the per-class instance, so every test shares one project and one server process.
     */
    private val host = TestProject(Files.createTempDirectory("navigation"))
    private val project = host.project
    /**
     * The texts are kept so that at can compute expected offsets; trimIndent runs on every value
     * so that offsets match the written files, and rooms.cpp holds Room0 to Room119 plus Zebra.
     */
    private val texts = mapOf(
        "shapes.h" to """
            struct Shape { virtual double area() const = 0; };
            struct Circle : Shape { double area() const override; };
            struct Square : Shape { double area() const override { return 4; } };
            template <class T> struct Ptr { T *p; T *operator->() const { return p; } };
            int counter(int x);
        """,
        "shapes.cpp" to """
            #include "shapes.h"
            double Circle::area() const { return 3; }
            int counter(int x) { return x + 1; }
            int twice(int x) { return counter(counter(x)); }
        """,
        "main.cpp" to """
            #include "shapes.h"
            int main() {
              Circle c;
              Ptr<Circle> pc{&c};
              Shape *s = &c;
              int total = counter(1);
              total = total + counter(2);
              return (int)s->area() + total + (int)pc->area();
            }
        """,
        "rooms.cpp" to (0..119).joinToString("\n") { "struct Room$it {};" } + "\nstruct Zebra {};",
    ).mapValues { it.value.trimIndent() }
    /**
     * Writes each text under the temporary root and maps each file name to its VirtualFile.
     */
    private val files = texts.mapValues { (name, text) -> host.file(name, text) }

    @BeforeAll
    fun start() {
        // Written before the server starts, so that clangd compiles every file as C++17.
        host.file("compile_flags.txt", "-std=c++17")
        files.values.forEach { FileEditorManager.getInstance(project).openFile(it, false) }
        host.register("cpp", CLANGD)
        val client = host.configuration().client
        // The header is skipped; readiness means a diagnostics entry exists for each .cpp file,
        // even an empty list, because the check only tests for non-null.
        waitUntil("clangd's diagnostics") { files.values.all { it.extension == "h" || client.diagnostics[DocumentUri.of(it).uri] != null } }
    }

    @AfterAll
    fun stop() {
        host.close()
    }

    /**
     * single() fails the test unless exactly one extension is registered on the point, so a second
     * implementation would break these lookups.
     */
    private fun <T> ext(name: String) = ExtensionPointName<T>("com.intellij.$name").extensionList.single()

    /**
     * Offset of the first occurrence in the original text, e.g. at("main.cpp", "total =") finds
     * the declaration, not the later assignment; it asserts that the text exists.
     */
    private fun at(file: String, text: String) = texts.getValue(file).indexOf(text).also { assertTrue(it >= 0) }

    /**
     * Opening with focus makes this the selected editor that awaitCaret inspects; the caret goes
     * to the start of the text.
     */
    private fun editor(file: String, text: String): Editor =
        FileEditorManager.getInstance(project).openFile(files.getValue(file), true).also { it.caretModel.moveToOffset(at(file, text)) }

    private fun highlighters() = ext<HighlightUsagesHandlerFactory>("highlightUsagesHandlerFactory")

    private fun psi(file: String) = PsiManager.getInstance(project).findFile(files.getValue(file))!!

    /**
     * The data context answers only the "project" and "editor" keys; every other key yields null.
     */
    private fun perform(id: String, editor: Editor) = action(id).actionPerformed(AnActionEvent(DataContext { mapOf("project" to project, "editor" to editor)[it] }))

    private fun action(id: String) = ActionManager.getInstance().getAction("LanguageServer.Goto$id")

    /**
     * Passes only when the selected editor shows the named file with its caret exactly at the
     * text's first occurrence.
     */
    private fun awaitCaret(file: String, text: String) = waitUntil("navigation to $file: $text") {
        FileEditorManager.getInstance(project).selectedTextEditor.let { it.virtualFile.name == file && it.caretModel.offset == at(file, text) }
    }

    /**
     * Waits for the shown list to grow past the count taken before the action, then returns the
     * newest chooser; without that count, an older popup would satisfy the wait.
     */
    private fun awaitPopup(shown: Int) = IPopupChooserBuilder.SHOWN.also { list -> waitUntil("a chooser") { list.size > shown } }.last()

    @Test
    fun `go to declaration from a use reaches the definition`() {
        // Offset +2 lies inside the name counter, so the provider resolves the call's symbol.
        val declaration = ext<PsiSymbolDeclarationProvider>("psi.declarationProvider").getDeclarations(psi("main.cpp"), at("main.cpp", "counter(1)") + 2).single()
        // The declared range covers just the name, from counter up to the "(1)" after it.
        assertEquals(TextRange(at("main.cpp", "counter(1)"), at("main.cpp", "(1)")), declaration.rangeInDeclaringElement)
        (declaration.symbol as NavigatableSymbol).getNavigationTargets(project).single().navigationRequest().navigate(true)
        // The target is the definition in shapes.cpp, not the prototype in shapes.h.
        awaitCaret("shapes.cpp", "counter(int x) {")
    }

    @Test
    fun `find usages lists every reference under the reference usage type`() {
        val target = ext<UsageTargetProvider>("usageTargetProvider").getTargets(editor("main.cpp", "counter(2)"), psi("main.cpp")).single()
        // The target is re-obtained through its pointer before searching, as a search would do.
        val parameters = UsageSearchParameters { (target as SearchTarget).createPointer().dereference() }
        val usages = ext<UsageSearcher>("searcher").collectSearchRequests(parameters).flatMap { it.findAll() }.map { it as LanguageServerUsage }
        assertEquals(setOf("Reference"), usages.map { it.usageType.toString() }.toSet())
        // Four usages, two in each .cpp file; none is in the header.
        assertEquals(listOf("main.cpp", "main.cpp", "shapes.cpp", "shapes.cpp"), usages.map { it.file.name }.sorted())
        // Each usage range covers exactly the identifier.
        assertTrue(usages.all { it.range.substring(it.file.text) == "counter" })
    }

    @Test
    fun `highlight usages marks reads and writes as the server tells`() {
        // Caret on the read of total in the assignment.
        val editor = editor("main.cpp", "total + counter")
        val handler = highlighters().createHighlightUsagesHandler(editor, psi("main.cpp"))!!
        handler.highlightUsages()
        // Highlightings arrive asynchronously, so their count is polled.
        waitUntil("highlighting") { handler.highlightings > 0 }
        // Only the assignment target is a write; the declaration with its initialiser and the two
        // right-hand uses come back as reads.
        assertEquals(listOf(at("main.cpp", "total = total")), handler.myWriteUsages.map { it.startOffset })
        assertEquals(listOf(at("main.cpp", "total ="), at("main.cpp", "total + counter"), at("main.cpp", "total + (int)")), handler.myReadUsages.map { it.startOffset }.sorted())
    }

    @Test
    fun `go to type declaration navigates to one type and offers a chooser of several`() {
        val actions = listOf(action("Super"), action("TypeDefinition"))
        // When both actions apply, the promoter keeps only TypeDefinition and drops Super.
        assertEquals(actions.drop(1), ext<ActionPromoter>("actionPromoter").promote(actions) { null })
        val types = ext<TypeDeclarationPlaceAwareProvider>("typeDeclarationProvider")
        // The type of c resolves to the single Circle declaration.
        assertEquals(listOf("Circle"), types.getSymbolTypeDeclarations(psi("main.cpp"), editor("main.cpp", "c;"), at("main.cpp", "c;"))!!.map { it.text })
        perform("TypeDefinition", editor("main.cpp", "c;"))
        awaitCaret("shapes.h", "Circle :")
        // Count taken before acting, so that awaitPopup waits for the new chooser.
        val shown = IPopupChooserBuilder.SHOWN.size
        perform("TypeDefinition", editor("main.cpp", "pc->"))
        val popup = awaitPopup(shown)
        // pc has two type targets, Circle and Ptr; item texts show one-based lines, so Circle's
        // line index 1 reads shapes.h:2 and Ptr's index 3 reads shapes.h:4.
        assertEquals(listOf("shapes.h:2", "shapes.h:4"), popup.items.map { it.toString() }.sorted())
        popup.choose(popup.items.indexOfFirst { (it as ImplementationNavigator).range.start.line == 3 })
        awaitCaret("shapes.h", "Ptr {")
    }

    @Test
    fun `go to implementation of a virtual method reaches each override`() {
        val shown = IPopupChooserBuilder.SHOWN.size
        perform("Implementation", editor("main.cpp", "area() + total"))
        val popup = awaitPopup(shown)
        val found = popup.items.map { (it as ImplementationNavigator).let { n -> n.uri.findLocalFile()!!.name to n.range.start.line } }
        // Circle::area is defined at shapes.cpp index 1 (shown as :2) and Square's inline override
        // at shapes.h index 2 (shown as :3).
        assertEquals(listOf("shapes.cpp:2", "shapes.h:3"), popup.items.map { it.toString() }.sorted())
        assertEquals(listOf("shapes.cpp" to 1, "shapes.h" to 2), found.sortedBy { it.first })
        // Chooses Square's override, whose body is in the header.
        popup.choose(found.indexOf("shapes.h" to 2))
        awaitCaret("shapes.h", "area() const override {")
    }

    @Test
    fun `go to super of a class or a method reaches the base class`() {
        // A use of a derived class and a definition of an overriding method must both lead to
        // Shape.
        for ((file, caret) in listOf("main.cpp" to "Circle c", "shapes.cpp" to "area() const {")) {
            editor("main.cpp", "main")
            perform("Super", editor(file, caret))
            awaitCaret("shapes.h", "Shape {")
        }
    }

    @Test
    fun `go to class and go to symbol list the matching workspace symbols of their kinds with their file`() {
        val renderer = ext<ModuleRendererFactory>("moduleRendererFactory")
        // as the IDE asks: the names for the typed pattern, then the items of the names that match it
        fun items(contributor: String, pattern: String) = ext<ChooseByNameContributorEx2>(contributor).let { c ->
            mutableSetOf<String>().also { names -> c.processNames({ names.add(it) }, FindSymbolParameters.wrap(pattern, project, true)) }
                .filter { it.startsWith(pattern) }.flatMap { c.getItemsByName(it, pattern, project, true).toList() }
        }
        // Pairs each item's name with the file name that the module renderer shows for it.
        fun find(contributor: String, pattern: String) = items(contributor, pattern).map { it.name to renderer.getModuleTextWithIcon(it)!!.text }
        assertEquals(listOf("Shape" to "shapes.h"), find("gotoClassContributor", "Shape"))
        assertEquals(listOf("counter" to "shapes.cpp"), find("gotoSymbolContributor", "counter"))
        // Class lookup yields only types and symbol lookup only functions, so each contributor's
        // kind check rejects the other's names.
        assertEquals(listOf<Any>(), find("gotoSymbolContributor", "Shape") + find("gotoClassContributor", "counter"))
        // more symbols than clangd gives for an empty query
        assertEquals(listOf("Zebra" to "rooms.cpp"), find("gotoClassContributor", "Zeb"))
        // Room11 plus Room110 to Room119 make 11 matches.
        assertEquals(11, find("gotoClassContributor", "Room11").size)
        // area matches the pure virtual and both overrides, told apart by their container names.
        assertEquals(setOf("Circle", "Shape", "Square"), items("gotoSymbolContributor", "area").map { it.presentation.locationString }.toSet())
        items("gotoSymbolContributor", "counter").single().navigate(true)
        awaitCaret("shapes.cpp", "counter(int x) {")
    }

    @Test
    fun `a declared range is relative to its element, no definition or no server gives no usage target nor highlighter`() {
        val start = at("main.cpp", "total =")
        // A fake element covering nine characters from the declaration of total, with an empty
        // name.
        val element = NamedLanguageServerFakePsiElement(psi("main.cpp"), TextRange(start, start + 9), "", null)
        val declaration = ext<PsiSymbolDeclarationProvider>("psi.declarationProvider").getDeclarations(element, 2).single()
        // The declared range is relative to the element, so the five characters of total count
        // from its start, not from the file start.
        assertEquals(TextRange(0, 5), declaration.rangeInDeclaringElement)
        val targets = ext<UsageTargetProvider>("usageTargetProvider")
        // A keyword has no definition, so there is no usage target.
        assertNull(targets.getTargets(editor("main.cpp", "return"), psi("main.cpp")))
        // flags.txt has an extension no support registers, so no server covers it and neither a
        // target nor a highlighter is made.
        val flags = host.file("flags.txt", "x")
        val editor = FileEditorManager.getInstance(project).openFile(flags, true)
        val psi = PsiManager.getInstance(project).findFile(flags)
        assertNull(targets.getTargets(editor, psi) ?: highlighters().createHighlightUsagesHandler(editor, psi))
    }
}
