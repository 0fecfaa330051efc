/*
 * Checks the editor features the language-server client adds to an open document: the structure
 * view, code folding, colour inlays with colour picking, and document-link annotations. Every
 * check goes through withFile. It creates the file in a temporary TestProject, opens it in an
 * editor and registers a server. The body runs only once the file is managed by text sync and, for
 * C files, once clangd has published diagnostics for it. Features are reached through the platform
 * extension points, the way the IDE reaches them. LinkSupport supplies a server whose link
 * tooltips can be switched off through its tooltips field while the server is running.
 */
package dev.j_a.ide.lsp.features

import com.intellij.codeInsight.hints.InlayHintsProvider
import com.intellij.codeInsight.hints.InlayHintsProviderFactory
import com.intellij.codeInsight.hints.InlayHintsSink
import com.intellij.ide.structureView.StructureViewModel
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder
import com.intellij.ide.util.treeView.smartTree.TreeElement
import com.intellij.lang.PsiStructureViewFactory
import com.intellij.lang.annotation.AnnotationBuilder
import com.intellij.lang.annotation.AnnotationHolder
import com.intellij.lang.annotation.ExternalAnnotator
import com.intellij.lang.folding.FoldingBuilderEx
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.ui.ColorChooserService
import dev.ide.lsp.impl.CLANGD
import dev.ide.lsp.impl.STAND_IN_SERVER
import dev.ide.lsp.impl.TestProject
import dev.ide.lsp.impl.waitUntil
import dev.j_a.ide.lsp.api.LanguageServerStarter
import dev.j_a.ide.lsp.api.LanguageServerSupport
import dev.j_a.ide.lsp.api.descriptor.LanguageServerDescriptor
import dev.j_a.ide.lsp.api.descriptor.customization.ClientCustomization
import dev.j_a.ide.lsp.api.descriptor.customization.ClientDocumentLinkSupport
import dev.j_a.ide.lsp.api.uri.DocumentUri
import dev.j_a.ide.lsp.features.documentSynchronization.TextSync
import dev.j_a.ide.lsp.impl.registry.DefaultLanguageServerSupportRegistry
import org.eclipse.lsp4j.DocumentSymbol
import org.eclipse.lsp4j.services.LanguageServer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Color
import java.awt.Point
import java.awt.event.MouseEvent
import java.io.File
import java.nio.file.Path
import javax.swing.JPanel

class DocumentFeaturesTest {
    @Test
    fun `the structure view of a C file nests the members and selects the innermost symbol at the caret`(@TempDir dir: Path) =
        withFile(dir, "main.c", "struct point { int x; int y; };\nint add(int a, int b) {\n    return a + b;\n}\n", { register("c", CLANGD) }) { file, editor ->
            val model = structure(file, editor)
            // tree prints each node's text followed by its children in brackets. point holding x
            // and y, and add having no children, show that clangd's hierarchical symbols stay
            // nested.
            assertEquals("main.c[point[x, y], add]", tree(model.root))
            // The first "y;" in the text is the field declaration inside the struct, so the caret
            // lies in both point and y, and the innermost symbol, y, must win.
            assertEquals("y", symbolAt(model, editor, "y;"))
            // The first "return" is inside the body of add, which has no child symbols, so add
            // itself is the answer.
            assertEquals("add", symbolAt(model, editor, "return"))
        }

    /**
     * The server for .txt files answers with symbols that carry no hierarchy. The expected tree
     * has two leaves and no entry for the indented line.
     */
    @Test
    fun `a flat answer of a server is shown as symbols without children`(@TempDir dir: Path) =
        withFile(dir, "notes.txt", "alpha one\n  indented\nbeta two\n", { register("txt", STAND_IN_SERVER) }) { file, editor ->
            assertEquals("notes.txt[alpha, beta]", tree(structure(file, editor).root))
        }

    @Test
    fun `the fold regions of a C file are clangd's folding ranges, a missing character is the end of the line`(@TempDir dir: Path) =
        withFile(dir, "main.c", "/* a\n   comment */\nint add(int a, int b) {\n    return a + b;\n}\n", { register("c", CLANGD) }) { file, editor ->
            val builder = ExtensionPointName<FoldingBuilderEx>("com.intellij.lang.foldingBuilder").extensionList.single()
            // false asks for the full pass; the quick pass is checked below.
            val regions = builder.buildFoldRegions(file, editor.document, false)
            // The texts are sorted so the check does not depend on the order in which regions come
            // back. One region is the body of add, from just after its opening brace to the
            // closing brace; the other is the comment's text between its delimiters.
            assertEquals(listOf("\n    return a + b;\n}", " a\n   comment "), regions.map { editor.document.getText(it.range) }.sorted())
            assertEquals(listOf("...", "..."), regions.map { it.placeholderText })
            // With quick set to true, no regions are built at all.
            assertEquals(0, builder.buildFoldRegions(file, editor.document, true).size)
        }

    @Test
    fun `a CSS file gets a colour inlay per colour and a picked colour is written as the server presents it`(@TempDir dir: Path) {
        // Two colours in two notations, a hex literal and an rgb() call, give two inlays at their
        // start offsets.
        val text = "a { color: #ff0000; }\nb {\n  background: rgb(0, 0, 255);\n}\n"
        // The server is run from the project's node_modules, resolved against the working
        // directory.
        val css = listOf(File("node_modules/.bin/vscode-css-language-server").absolutePath, "--stdio")
        withFile(dir, "s.css", text, { register("css", css) }) { file, editor ->
            assertEquals(listOf(text.indexOf("#ff0000"), text.indexOf("rgb(")), pickColour(file, editor, Color(0, 255, 0)).offsets)
            // The picked colour replaces the hex literal, the first inlay, in the rgb() form the
            // server presents. The edit may land after the click returns, so the check polls.
            waitUntil("the picked colour in the text") { editor.document.text == text.replace("#ff0000", "rgb(0, 255, 0)") }
        }
    }

    @Test
    fun `a colour presented by its label alone replaces the colour's range`(@TempDir dir: Path) =
        withFile(dir, "notes.txt", "red: #ff0000;\n", { register("txt", STAND_IN_SERVER) }) { file, editor ->
            pickColour(file, editor, Color(0, 255, 0))
            // This server's presentation has only a label, so the label text replaces the range of
            // the picked colour.
            waitUntil("the label in the text") { editor.document.text == "red: #00ff00;\n" }
        }

    /** Collects the colour inlays as the IDE does, then picks the colour in the first one's chooser. */
    private fun pickColour(file: PsiFile, editor: Editor, colour: Color): InlayHintsSink {
        // The factory is found by its simple class name among all registered inlay factories, so
        // renaming that class breaks the lookup.
        val factory = ExtensionPointName<InlayHintsProviderFactory>("com.intellij.codeInsight.inlayProviderFactory").extensionList
            .first { it.javaClass.simpleName == "DocumentColorInlayProviderFactory" }
        // The factory's first language must have exactly one provider. It is cast to Any settings
        // because the only settings ever passed back to it are its own createSettings value.
        @Suppress("UNCHECKED_CAST")
        val provider = factory.getProvidersInfoForLanguage(factory.languages.first()).single() as InlayHintsProvider<Any>
        // The sink is both the collector's target and the return value, so callers can read the
        // inlay offsets it recorded.
        val sink = InlayHintsSink()
        // getCollectorFor must return a collector here; a null answer fails on the non-null
        // assertion.
        provider.getCollectorFor(file, editor, provider.createSettings(), sink)!!.collect(file, editor, sink)
        // The chooser's answer is set before the click, so it is in place when the click handler
        // opens the chooser.
        ColorChooserService.instance.pick = colour
        // A single left-button click, at point (0, 0), on the first presentation opens the chooser
        // for the first colour in the text.
        sink.presentations[0].mouseClicked(MouseEvent(JPanel(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false, MouseEvent.BUTTON1), Point())
        return sink
    }

    @Test
    fun `an include of a C file is annotated as a link over its range`(@TempDir dir: Path) {
        // The header is written before withFile opens main.c, so the include target exists when
        // clangd first sees the file.
        File(dir.toFile(), "x.h").writeText("#define X 1\n")
        withFile(dir, "main.c", "#include \"x.h\"\nint main(void) { return X; }\n", { register("c", CLANGD) }) { file, editor ->
            val link = annotate(file, editor).single()
            // In the first line, the quote before x.h is at offset 9 and the closing quote at 13.
            // The end-exclusive range 9..14 therefore covers the quoted file name, quotes
            // included.
            assertEquals(TextRange(9, 14), link.range)
            assertEquals(DefaultLanguageHighlighterColors.HIGHLIGHTED_REFERENCE, link.textAttributes)
            assertEquals(null, link.tooltip)
        }
    }

    @Test
    fun `a link's tooltip is shown only when the customization shows tooltips`(@TempDir dir: Path) {
        // The support is kept in a variable so its tooltips switch can be flipped after the server
        // is running.
        val support = LinkSupport(dir)
        withFile(dir, "links.txt", "see https://example.org/a\n", { DefaultLanguageServerSupportRegistry.getInstance().register(support) }) { file, editor ->
            assertEquals(listOf("Open https://example.org/a"), annotate(file, editor).map { it.tooltip })
            // The next annotate call must see the change without the server being restarted.
            support.tooltips = false
            // The link text after "see " runs from offset 4 to 25. With tooltips off, that link
            // must be among the annotations without a tooltip.
            assertEquals(listOf(TextRange(4, 25)), annotate(file, editor).filter { it.tooltip == null }.map { it.range })
        }
    }

    /** Opens the file in an editor, then starts its server (the open file is sent to it) and runs the body once the server has it. */
    private fun withFile(dir: Path, name: String, text: String, register: TestProject.() -> Any, body: (PsiFile, Editor) -> Unit) {
        // Each test gets its own project in its temporary folder. The finally block closes it even
        // when an assertion in the body fails.
        val host = TestProject(dir)
        try {
            val file = host.file(name, text)
            // The editor is opened before the server is registered, so the file is already open
            // when the server starts and is sent to it as an open document.
            val editor = FileEditorManager.getInstance(host.project).openFile(file, true)
            host.register()
            val configuration = host.configuration()
            val uri = DocumentUri.of(file)
            // TextSync must manage the URI. For C files the wait also covers clangd's first
            // diagnostics, so clangd has processed the text before the body asks it anything.
            waitUntil("$name in the server") {
                TextSync.isManaged(configuration, uri) && (name.endsWith(".c").not() || uri.uri in configuration.client.diagnostics)
            }
            // The body receives the PSI file of the created file and the editor opened above.
            body(PsiManager.getInstance(host.project).findFile(file)!!, editor)
        } finally {
            host.close()
        }
    }

    /**
     * The single structure view factory must give a tree-based builder. The model is made with the
     * editor, so its current element follows the caret.
     */
    private fun structure(file: PsiFile, editor: Editor): StructureViewModel =
        (ExtensionPointName<PsiStructureViewFactory>("com.intellij.lang.psiStructureViewFactory").extensionList.single()
            .getStructureViewBuilder(file) as TreeBasedStructureViewBuilder).createStructureViewModel(editor)

    /**
     * Renders a node recursively as its text, followed by its children in brackets only when it
     * has any, as in main.c[point[x, y], add].
     */
    private fun tree(element: TreeElement): String =
        element.presentation.presentableText + element.children.joinToString(", ", "[", "]") { tree(it) }.takeIf { element.children.isNotEmpty() }.orEmpty()

    /**
     * Moves the caret to the first occurrence of text and returns the name of the symbol the model
     * reports there. That element must be an lsp4j DocumentSymbol.
     */
    private fun symbolAt(model: StructureViewModel, editor: Editor, text: String): String {
        editor.caretModel.moveToOffset(editor.document.text.indexOf(text))
        return (model.currentEditorElement as DocumentSymbol).name
    }

    /**
     * Runs the document-link annotator through its three phases, collectInformation, doAnnotate
     * and apply, into a fresh holder, and returns the annotations built. Each call annotates anew.
     */
    private fun annotate(file: PsiFile, editor: Editor): List<AnnotationBuilder> {
        @Suppress("UNCHECKED_CAST")
        val annotator = ExtensionPointName<ExternalAnnotator<Any, Any>>("com.intellij.externalAnnotator").extensionList
            .first { it.javaClass.simpleName == "DocumentLinkAnnotator" }
        return AnnotationHolder().also { annotator.apply(file, annotator.doAnnotate(annotator.collectInformation(file, editor, false)), it) }.annotations
    }
}

/** The stand-in server for the text files of a folder, with a customization that shows link tooltips or not. */
class LinkSupport(root: Path) : LanguageServerSupport {
    @Volatile
    var tooltips = true
    /**
     * The id includes the temporary folder's name, so supports from different tests get different
     * ids.
     */
    override val id = "links-${root.fileName}"

    private val descriptor = object : LanguageServerDescriptor<LanguageServer>(this, "txt", LanguageServer::class.java) {
        // Only files whose path starts with the root folder's path string are handled.
        override fun isSupported(file: VirtualFile) = file.path.startsWith(root.toString())
        override fun createCommandLine() = STAND_IN_SERVER
        // The link support's showTooltips returns the current tooltips value on each call.
        override val clientCustomization = object : ClientCustomization() {
            override val documentLinkSupport = object : ClientDocumentLinkSupport() {
                override fun showTooltips() = tooltips
            }
        }
    }

    override fun fileOpened(project: Project, file: VirtualFile, starter: LanguageServerStarter) {
        // The server is started only for files the descriptor supports; other opened files are
        // ignored.
        if (descriptor.isSupported(file)) starter.ensureStarted(descriptor)
    }
}
