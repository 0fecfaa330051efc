/*
 * Checks the IDE's type and call hierarchy browsers for a language server, using one C++ snippet
 * held in source. Every test runs inside withFile. withFile writes source to a file with the given
 * extension, registers the server for it, opens an editor, waits for diagnostics when clangd is
 * the server, and closes the project afterwards. show moves the caret to the first occurrence of a
 * name. It then asks the single provider on an extension point for its target and browser, and
 * returns the root node that the assertions walk by text and children.
 */
package dev.j_a.ide.lsp.features.hierarchy

import com.intellij.icons.AllIcons
import com.intellij.ide.hierarchy.HierarchyBrowserBaseEx
import com.intellij.ide.hierarchy.HierarchyBrowserManager
import com.intellij.ide.hierarchy.HierarchyProvider
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.pom.Navigatable
import com.intellij.psi.ElementDescriptionLocation
import com.intellij.psi.ElementDescriptionProvider
import com.intellij.psi.PsiElement
import dev.ide.lsp.impl.CLANGD
import dev.ide.lsp.impl.STAND_IN_SERVER
import dev.ide.lsp.impl.TestProject
import dev.ide.lsp.impl.waitUntil
import dev.j_a.ide.lsp.api.uri.DocumentUri
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class HierarchyTest {
    /**
     * Each name's declaration comes before its uses, so indexOf finds the declaration: "Alpha"
     * lands in struct Alpha, not in Derived's base list. The base order Zeta, Alpha is the
     * unsorted order the tests expect.
     */
    private val source = """
        struct Zeta {};
        struct Alpha {};
        struct Derived : Zeta, Alpha {};
        void callee() {}
        void caller() { callee(); }
        int main() { caller(); }
    """.trimIndent()

    @Test
    fun `the type hierarchy of a derived class shows its supertypes, each navigating to its declaration`(@TempDir dir: Path) = withFile(dir, "cpp", CLANGD) { host, editor ->
        val root = show("typeHierarchyProvider", editor, "Derived")
        assertEquals("Derived", root.text)
        assertEquals(listOf("Zeta", "Alpha"), root.children.map { it.text })

        // Index 1 is Alpha in base-list order; navigating to it must put the caret of the selected
        // editor on Alpha's declaration offset.
        val alpha = root.children[1].descriptor
        (alpha as Navigatable).navigate(true)
        val shown = FileEditorManager.getInstance(host.project).selectedTextEditor
        assertEquals(source.indexOf("Alpha"), shown.caretModel.offset)
        // single() requires exactly one registered description provider, and it must name the
        // node's element by its plain symbol name.
        val description = ExtensionPointName<ElementDescriptionProvider>("com.intellij.elementDescriptionProvider").extensionList.single()
        assertEquals("Alpha", description.getElementDescription(alpha.element as PsiElement, object : ElementDescriptionLocation() {}))
    }

    @Test
    fun `the call hierarchy of a function shows its callers`(@TempDir dir: Path) = withFile(dir, "cpp", CLANGD) { _, editor ->
        val root = show("callHierarchyProvider", editor, "callee")
        assertEquals("callee", root.text)
        assertEquals(listOf("caller"), root.children.map { it.text })
        // Two levels: callee is called from caller, which is called from main.
        assertEquals(listOf("main"), root.children.single().children.map { it.text })
    }

    @Test
    fun `on a server without type hierarchy the browser shows the unavailable-data node`(@TempDir dir: Path) = withFile(dir, "txt", STAND_IN_SERVER) { _, editor ->
        assertUnavailable(show("typeHierarchyProvider", editor, "Derived"))
    }

    @Test
    fun `a function has no type hierarchy`(@TempDir dir: Path) = withFile(dir, "cpp", CLANGD) { _, editor ->
        assertUnavailable(show("typeHierarchyProvider", editor, "caller"))
    }

    @Test
    fun `supertypes are sorted by name when the user chose so`(@TempDir dir: Path) = withFile(dir, "cpp", CLANGD) { host, editor ->
        HierarchyBrowserManager.getInstance(host.project).state.SORT_ALPHABETICALLY = true
        assertEquals(listOf("Alpha", "Zeta"), show("typeHierarchyProvider", editor, "Derived").children.map { it.text })
    }

    /**
     * A missing hierarchy still yields a root node: a fixed message with the error icon and no
     * children.
     */
    private fun assertUnavailable(root: HierarchyBrowserBaseEx.Node) {
        assertEquals("The language server has no hierarchy for this element", root.text)
        assertSame(AllIcons.Nodes.ErrorIntroduction, root.descriptor.icon)
        assertEquals(emptyList<Any>(), root.children)
    }

    /** Opens the source in an editor of a project whose server handles the extension, once the server has the file. */
    private fun withFile(dir: Path, extension: String, server: List<String>, test: (TestProject, Editor) -> Unit) {
        val host = TestProject(dir)
        try {
            val file = host.file("shapes.$extension", source)
            host.register(extension, server)
            val editor = FileEditorManager.getInstance(host.project).openFile(file, true)
            val configuration = host.configuration()
            // Only clangd is waited for; diagnostics for the file's URI show it has analysed the
            // file, so the hierarchy queries run on an analysed file.
            if (server == CLANGD) waitUntil("clangd's diagnostics") { DocumentUri.of(file).uri in configuration.client.diagnostics }
            test(host, editor)
        } finally {
            host.close()
        }
    }

    /** Asks the hierarchy of the element at [at] as the IDE does from the editor, and returns the tree the browser shows. */
    private fun show(extensionPoint: String, editor: Editor, at: String): HierarchyBrowserBaseEx.Node {
        editor.caretModel.moveToOffset(source.indexOf(at))
        // single() fails the test when no provider, or more than one, is registered on the
        // extension point.
        val provider = ExtensionPointName<HierarchyProvider>("com.intellij.$extensionPoint").extensionList.single()
        // The data lookup answers only the editor key; !! fails the test if the provider finds no
        // target at the caret.
        val target = provider.getTarget { if (it == "editor") editor else null }!!
        val browser = provider.createHierarchyBrowser(target) as HierarchyBrowserBaseEx
        provider.browserActivated(browser)
        return browser.shown
    }
}
