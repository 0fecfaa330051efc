/*
 * Registers a settings-free inlay hints provider for document colors, with an empty options panel.
 * Its key and display name come from two strings unpacked in init: the key is made unique for this
 * plugin, and the name is looked up in the message bundle. A collector is created only when some
 * server configuration supports documentColor for the file.
 */
package dev.j_a.ide.lsp.features.documentColor

import com.intellij.codeInsight.hints.ImmediateConfigurable
import com.intellij.codeInsight.hints.InlayHintsCollector
import com.intellij.codeInsight.hints.InlayHintsProvider
import com.intellij.codeInsight.hints.InlayHintsSink
import com.intellij.codeInsight.hints.NoSettings
import com.intellij.codeInsight.hints.SettingsKey
import com.intellij.codeInsight.hints.ChangeListener
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile
import com.intellij.ui.dsl.builder.panel
import dev.j_a.ide.lsp.UniquePluginId
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.LanguageServerMessageBundle
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import javax.swing.JComponent

internal object DocumentColorInlayProvider : InlayHintsProvider<NoSettings> {

    override val key: SettingsKey<NoSettings>

    override val name: String

    /**
     * No preview text is offered for this provider.
     */
    override val previewText: String? = null

    init {
        // Decodes the packed literals, each chunk followed by the length of the next one
        val encoded = "r)Vfh]5bhV|iW)8.\u005c}qK\u001cr)Vfh]5bhV|iW)86G|sQ?s4\u001b}dU>"
        // Receives the two unpacked strings, index 0 for the key and index 1 for the name.
        val strings = Array(2) { "" }
        var count = 0
        // The first chunk is 20 chars long; each later chunk's length is the code of the char
        // right after the previous chunk.
        var chunkLength = 20
        // Starting at -1 lets the increment at the top of the loop start the first chunk at 0 and
        // step over each length char before the next chunk.
        var position = -1
        while (true) {
            position++
            val chars = encoded.substring(position, position + chunkLength).toCharArray()
            for (index in chars.indices) {
                val mask = when (index % 7) {
                    0 -> 87
                    1 -> 7
                    2 -> 116
                    3 -> 82
                    4 -> 68
                    5 -> 121
                    else -> 26
                }
                chars[index] = (chars[index].code xor (65 xor mask)).toChar()
            }
            strings[count++] = String(chars).intern()
            position += chunkLength
            // The loop ends once the position after a chunk reaches the end of the literal.
            if (position >= encoded.length) break
            chunkLength = encoded[position].code
        }
        // The settings key is made unique for this plugin
        key = SettingsKey(UniquePluginId.create(strings[0]))
        name = LanguageServerMessageBundle.i18n(strings[1])
    }

    override fun createSettings(): NoSettings = NoSettings()

    /**
     * There is nothing to configure, so the options component is an empty panel.
     */
    override fun createConfigurable(settings: NoSettings): ImmediateConfigurable {
        return object : ImmediateConfigurable {
            override fun createComponent(listener: ChangeListener): JComponent = panel {
            }
        }
    }

    /**
     * Returns null when the file has no virtual file or no configuration supports documentColor on
     * both sides; the collector checks each server again when it runs.
     */
    override fun getCollectorFor(file: PsiFile, editor: Editor, settings: NoSettings, sink: InlayHintsSink): InlayHintsCollector? {
        val virtualFile = file.virtualFile ?: return null
        return LanguageServerManager.getInstance(file.project).serverConfigurations().any {
            it.isSupported(virtualFile, ServerFeatures.TextDocument.documentColor, ClientFeatures.TextDocument.documentColor)
        }.takeIf { it }?.let {
            DocumentColorInlayCollector(editor)
        }
    }
}
