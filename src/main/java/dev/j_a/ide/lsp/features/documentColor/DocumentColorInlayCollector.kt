/*
 * Shows color swatch inlays for the colors that language servers report through documentColor, and
 * lets the user change a color by clicking its swatch. collect does its work only on the PsiFile
 * element: it blocks on a documentColor request to each matching server in turn and adds one
 * swatch per returned ColorInformation. A click opens a color picker on the UI thread. When the
 * popup closes with a picked color, fetchColorPresentations asks the same server for
 * colorPresentation and applies the first result in a write command. Both directions convert
 * positions with that server's position encoding.
 */
package dev.j_a.ide.lsp.features.documentColor

import com.intellij.codeInsight.hints.FactoryInlayHintsCollector
import com.intellij.codeInsight.hints.InlayHintsSink
import com.intellij.codeInsight.hints.presentation.MouseButton
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.ui.ColorChooserService
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.picker.ColorListener
import dev.j_a.ide.lsp.api.LanguageServerConfigurationId
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.descriptor.customization.ClientDocumentColorSupport
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.j_a.ide.lsp.api.uri.DocumentUri
import kotlinx.coroutines.launch
import org.eclipse.lsp4j.ColorInformation
import org.eclipse.lsp4j.ColorPresentationParams
import org.eclipse.lsp4j.DocumentColorParams
import org.eclipse.lsp4j.TextDocumentIdentifier
import org.eclipse.lsp4j.TextEdit
import java.awt.Color
import java.awt.event.MouseEvent

@Suppress("UsagesOfObsoleteApi")
/**
 * [FactoryInlayHintsCollector] for [DocumentColorInlayProvider]
 */
internal class DocumentColorInlayCollector(editor: Editor) : FactoryInlayHintsCollector(editor) {

    /**
     * Returning true for non-file elements lets traversal continue, while every other path returns
     * false, so traversal stops once the file element has been handled.
     */
    override fun collect(element: PsiElement, editor: Editor, sink: InlayHintsSink): Boolean {
        if (element !is PsiFile) return true
        val project = editor.project ?: element.project
        val file = element.virtualFile ?: return false
        val document = element.viewProvider.document ?: return false
        // Gives up when no server configuration supports documentColor on both the server and the
        // client side.
        val servers =
            LanguageServerManager.getInstance(project).findServerConfigurations {
                it.isSupported(file, ServerFeatures.TextDocument.documentColor, ClientFeatures.TextDocument.documentColor)
            }.takeIf { it.isNotEmpty() } ?: return false

        // The height of an empty text-space placeholder sets the swatch size; for example, a line
        // height of 20 and a placeholder height of 16 give an offset of (20 - 16) / 2 = 2 pixels.
        val placeholderHeight = factory.textSpacePlaceholder(0, true).height

        // Centers the color box vertically within the editor line
        val offsetFromTop = ((editor.getLineHeight().toDouble() - placeholderHeight.toDouble()) / 2.0).toInt()

        // Blocks the collecting thread until every server has answered, while staying cancellable;
        // the servers are queried one after another.
        runBlockingCancellable {
            val documentIdentifier = DocumentUri.of(file).asIdentifier()
            servers.forEach { configuration ->
                val colorSupport = configuration.descriptor.clientCustomization.documentColorSupport
                // A null response skips this server and moves on to the next one.
                val colors = configuration.sendRequestAsync {
                    textDocumentService.documentColor(DocumentColorParams(documentIdentifier))
                } ?: return@forEach
                // The click handler captures this server's id and this ColorInformation, so the
                // edit goes back to the server that reported the color.
                colors.forEach { colorInformation ->
                    val presentation = factory.onClick(
                        ColorInlayPresentation(asJavaColor(colorInformation.color), placeholderHeight, offsetFromTop),
                        MouseButton.Left,
                    ) { event, _ ->
                        handleColorInlayClick(project, configuration.id, colorSupport, editor, event, documentIdentifier, colorInformation)
                    }
                    val start = colorInformation.range.start
                    // The swatch is placed at the start of the color's range, converted to a
                    // document offset with this server's position encoding.
                    sink.addInlineElement(configuration.positionEncoding.positionToOffset(document, start), false, presentation, false)
                }
            }
        }
        return false
    }

    private fun handleColorInlayClick(project: Project, configurationId: LanguageServerConfigurationId, colorSupport: ClientDocumentColorSupport,
        editor: Editor, event: MouseEvent, documentIdentifier: TextDocumentIdentifier, originalColor: ColorInformation) {
        // Clicks that arrive after the project is disposed are ignored.
        if (project.isDisposed) return

        fun showColorPicker() {
            // The listener only records the last chosen color. The request is sent from the
            // popup's close callback, and nothing happens if no color was picked.
            var pickedColor: Color? = null
            val listener = ColorListener { color, _ -> pickedColor = color }
            ColorChooserService.instance.showPopup(project, asJavaColor(originalColor.color), listener, RelativePoint(event), colorSupport.showAlpha) {
                pickedColor?.let { fetchColorPresentations(project, editor, configurationId, colorSupport, originalColor, documentIdentifier, it) }
            }
        }
        // The picker is shown later on the UI thread with the default modality state.
        ApplicationManager.getApplication().invokeLater(::showColorPicker, ModalityState.defaultModalityState())
    }

    private fun fetchColorPresentations(project: Project, editor: Editor, configurationId: LanguageServerConfigurationId,
        colorSupport: ClientDocumentColorSupport, originalColor: ColorInformation, documentIdentifier: TextDocumentIdentifier, newColor: Color) {
        // The configuration is looked up again by id when the popup closes; if it is no longer
        // found, the picked color is dropped.
        val config = LanguageServerManager.getInstance(project).findServerConfiguration(configurationId) ?: return
        // Runs in the server's coroutine scope, so the request runs off the UI thread.
        config.server.coroutineScope().launch {
            val presentations = config.sendRequestAsync {
                textDocumentService.colorPresentation(ColorPresentationParams(documentIdentifier, toLspColor(newColor), originalColor.range))
            } ?: return@launch
            // Only the first presentation is applied; a null or empty result changes nothing.
            val presentation = presentations.firstOrNull() ?: return@launch
            // When a presentation has no textEdit, its label replaces the original color range, as
            // the LSP ColorPresentation rules specify.
            val textEdit = presentation.textEdit ?: TextEdit(originalColor.range, presentation.label)
            ApplicationManager.getApplication().invokeLater({
                // The replacement runs as a write command on the UI thread, so it holds the write
                // lock and can be undone.
                WriteCommandAction.runWriteCommandAction(project, Runnable {
                    val document = editor.document
                    // Offsets come from the document as it is when the edit runs, converted with
                    // the server's position encoding.
                    val start = config.positionEncoding.positionToOffset(document, textEdit.range.start)
                    val end = config.positionEncoding.positionToOffset(document, textEdit.range.end)
                    document.replaceString(start, end, textEdit.newText)
                })
            }, ModalityState.defaultModalityState())
        }
    }
}
