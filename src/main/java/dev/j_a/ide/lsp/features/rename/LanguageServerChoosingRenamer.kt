/*
 * Implements an IDE rename action backed by language servers. The interactive performRename first
 * asks each server for linked editing ranges at the caret and starts in-place linked editing with
 * the first non-empty answer. If no server gives one, it falls back to an interactive rename:
 * servers that support rename are tried in turn, using prepareRename when available to find the
 * current name, then the user is prompted and requestRename applies the returned workspace edit.
 * Both entry points read the project, editor and file from the shared DataContext on the EDT and
 * run server calls inside a modal progress coroutine, switching back to the EDT for dialogs and
 * editor changes. Message-bundle keys come from the companion's decodeString, which caches each
 * result.
 */
package dev.j_a.ide.lsp.features.rename

import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.command.writeCommandAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ReadOnlyModificationException
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.ide.progress.runWithModalProgressBlocking
import com.intellij.refactoring.RefactoringBundle
import com.intellij.refactoring.rename.Renamer
import com.intellij.util.concurrency.ThreadingAssertions
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.LanguageServerMessageBundle
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.descriptor.customization.ClientWindowUserInterfaceSupport
import dev.j_a.ide.lsp.api.features.rename.TestableRenamer
import dev.j_a.ide.lsp.api.markup.MarkupEscaping
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.j_a.ide.lsp.api.uri.DocumentUri
import dev.j_a.ide.lsp.features.rename.linkedEditingRange.LinkedEditingRangeTarget
import dev.ide.lsp.impl.WorkspaceEditApplier
import dev.j_a.ide.lsp.positionEncoding.rangeToTextRange
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.eclipse.lsp4j.LinkedEditingRangeParams
import org.eclipse.lsp4j.LinkedEditingRanges
import org.eclipse.lsp4j.Position
import org.eclipse.lsp4j.TextDocumentIdentifier
import org.eclipse.lsp4j.jsonrpc.ResponseErrorException
import java.util.concurrent.CancellationException

/**
 * DumbAware lets the platform offer this renamer while indexes are being built.
 */
class LanguageServerChoosingRenamer (
    private val dataContext: DataContext,
) : Renamer, TestableRenamer, DumbAware {

    /**
     * The label text comes from the message bundle under a key resolved by decodeString.
     */
    override fun getPresentableText(): String = LanguageServerMessageBundle.i18n(decodeString(-19646, -10520))

    /**
     * Must be called on the EDT, and returns without doing anything if the data context lacks a
     * project, editor or file.
     */
    override fun performRename() {
        ThreadingAssertions.assertEventDispatchThread()

        val project = CommonDataKeys.PROJECT.getData(dataContext) ?: return
        val editor = CommonDataKeys.EDITOR.getData(dataContext) ?: return
        val file = CommonDataKeys.VIRTUAL_FILE.getData(dataContext) ?: return
        val document = editor.document
        // The caret offset is captured once here; each server later converts it with its own
        // position encoding.
        val editorOffset = editor.caretModel.offset
        val fileUri = DocumentUri.of(file)

        // The modal progress blocks the EDT until the coroutine finishes. Interactive rename runs
        // only when linked editing returns false.
        runWithModalProgressBlocking(project, LanguageServerMessageBundle.i18n(decodeString(-19637, 28614))) {
            if (!renameWithLinkedEditingRanges(project, fileUri, file, editor, document, editorOffset)) {
                performInteractiveLanguageServerRename(project, file, editor, editorOffset, fileUri)
            }
        }
    }

    /**
     * Test-only path that skips the input dialog. The assertion takes effect only when JVM
     * assertions are enabled. Servers are tried in order until requestRename reports success.
     */
    override fun performRename(newName: String) {
        assert(ApplicationManager.getApplication().isUnitTestMode) {
            decodeString(-19633, -28453)
        }
        ThreadingAssertions.assertEventDispatchThread()

        val project = CommonDataKeys.PROJECT.getData(dataContext) ?: return
        val editor = CommonDataKeys.EDITOR.getData(dataContext) ?: return
        val file = CommonDataKeys.VIRTUAL_FILE.getData(dataContext) ?: return
        val document = editor.document
        val editorOffset = editor.caretModel.offset
        val fileUri = DocumentUri.of(file)

        val configurations = LanguageServerManager.getInstance(project)
            .findServerConfigurations {
                it.isSupported(file, ServerFeatures.TextDocument.rename, ClientFeatures.TextDocument.rename)
            }

        // With no rename-capable server, no progress dialog is shown at all.
        if (configurations.isEmpty()) return

        runWithModalProgressBlocking(project, LanguageServerMessageBundle.i18n(decodeString(-19634, 2297))) {
            val identifier = fileUri.asIdentifier()

            for (configuration in configurations) {
                // The position is computed per configuration because servers may use different
                // position encodings. It runs in a read action because it reads the document.
                val position = readAction { configuration.positionEncoding.offsetToPosition(document, editorOffset) }
                val renamed = requestRename(configuration, identifier, position, newName)

                // requestRename returns false only after it has shown a read-only or server-error
                // notification. A null edit still counts as success and stops the loop.
                if (renamed) {
                    break
                }
            }
        }
    }

    /**
     * Tries each rename-capable server and returns at the first one that reaches the input dialog.
     * If none does, including when the list is empty, an error notification is shown. A
     * ResponseErrorException escaping one server ends the loop, so later servers are not tried.
     */
    private suspend fun performInteractiveLanguageServerRename(
        project: Project,
        virtualFile: VirtualFile,
        editor: Editor,
        editorOffset: Int,
        fileUri: DocumentUri,
    ) {
        val configurations = LanguageServerManager.getInstance(project)
            .findServerConfigurations {
                it.isSupported(virtualFile, ServerFeatures.TextDocument.rename, ClientFeatures.TextDocument.rename)
            }

        // requestRename catches its own ResponseErrorException, so an error caught here comes from
        // the per-server steps outside it. It stays null when every server simply declined, which
        // produces the generic message.
        var exception: ResponseErrorException? = null

        try {
            val identifier = fileUri.asIdentifier()

            for (configuration in configurations) {
                if (performInteractiveLanguageServerRename(project, configuration, editor, editorOffset, virtualFile, identifier)) {
                    return
                }
            }
        } catch (e: ResponseErrorException) {
            exception = e
        }

        // The notification is built on the EDT, and a null exception selects the generic error
        // text.
        withContext(Dispatchers.EDT) {
            showRenameError(editor, exception)
        }
    }

    /**
     * Returns false when the server supports prepareRename but answers null, or when no current
     * name can be derived. Returns true once the input dialog has been shown, even if the user
     * then cancels it.
     */
    private suspend fun performInteractiveLanguageServerRename(
        project: Project,
        configuration: LanguageServerConfiguration<*>,
        editor: Editor,
        editorOffset: Int,
        virtualFile: VirtualFile,
        identifier: TextDocumentIdentifier,
    ): Boolean {
        val position = readAction { configuration.positionEncoding.offsetToPosition(editor.document, editorOffset) }
        // The client feature is passed as null, so only the server capability decides whether
        // prepareRename is sent.
        val prepareRenameSupported = configuration.isSupported(virtualFile, ServerFeatures.TextDocument.prepareRename, null)
        val prepareResult = if (prepareRenameSupported) {
            configuration.sendRequestAsync { getPrepareRename(identifier, position) }
        } else {
            null
        }

        // A null prepareRename answer means this server does not allow a rename at the caret, so
        // the caller moves on to the next server.
        if (prepareRenameSupported && prepareResult == null) {
            return false
        }

        // The three-way result is turned into a text range: a bare Range or the range of a
        // PrepareRenameResult (its placeholder is ignored), or the client's identifier lookup when
        // there is no prepare result or the server asks for default behavior. For example, on the
        // line "val foo = 1", a range from character 4 to 7 gives the current name "foo".
        val currentName = readAction {
            val text = editor.document.charsSequence
            when {
                prepareResult == null -> {
                    configuration.descriptor.clientCustomization.languageSyntaxSupport.findIdentifierRange(
                        editor.document,
                        editorOffset,
                        null,
                    )
                }

                prepareResult.isFirst -> {
                    rangeToTextRange(configuration.positionEncoding, editor.document, prepareResult.first)
                }

                prepareResult.isSecond -> {
                    rangeToTextRange(configuration.positionEncoding, editor.document, prepareResult.second.range)
                }

                prepareResult.isThird -> {
                    val isDefaultBehavior = prepareResult.third.isDefaultBehavior

                    if (isDefaultBehavior) {
                        configuration.descriptor.clientCustomization.languageSyntaxSupport.findIdentifierRange(
                            editor.document,
                            editorOffset,
                            null,
                        )
                    } else {
                        // A default-behavior answer with the flag false yields no range, so this
                        // server is skipped.
                        null
                    }
                }

                else -> null
            }
                ?.subSequence(text)?.toString()
        } ?: return false

        // The input dialog must be shown on the EDT.
        withContext(Dispatchers.EDT) {
            renameInEditor(project, configuration, currentName, identifier, position)
        }

        // Returning true here also stops the caller from showing an error after a cancelled
        // dialog.
        return true
    }

    /**
     * Sends textDocument/rename and applies the returned WorkspaceEdit inside one write command.
     * Returns true when the edit was applied or the server returned null, and false after showing
     * an error notification. It is internal so tests can call it directly.
     */
    internal suspend fun requestRename(
        configuration: LanguageServerConfiguration<*>,
        identifier: TextDocumentIdentifier,
        position: Position,
        newName: String,
    ): Boolean {
        try {
            val edit = configuration.sendRequestAsync { getRename(identifier, position, newName) }

            // A null edit means the server has nothing to change, and this is still reported as
            // success.
            if (edit != null) {
                @Suppress("UnstableApiUsage")
                writeCommandAction(configuration.project, RefactoringBundle.message(decodeString(-19647, 15114))) {
                    WorkspaceEditApplier.applyWorkspaceEdit(configuration.positionEncoding, edit)
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is passed through unchanged so that a cancelled progress ends the
            // coroutine instead of being reported as a rename error.
            throw e
        } catch (e: ReadOnlyModificationException) {
            // Applying the edit to a read-only document is reported in the server's rename-error
            // message group with fixed texts.
            configuration.descriptor.clientCustomization.windowUserInterfaceSupport
                .getMessageGroup(ClientWindowUserInterfaceSupport.LanguageServerMessageGroupType.RenameError)
                .createNotification(
                    LanguageServerMessageBundle.i18n(decodeString(-19640, 5549)),
                    LanguageServerMessageBundle.i18n(decodeString(-19636, 12193)),
                    NotificationType.ERROR,
                ).notify(configuration.project)
            return false
        }
        catch (e: ResponseErrorException) {
            // When the server supplies a message, the notification shows the error code and the
            // message escaped for HTML, since notification content is rendered as HTML. Otherwise
            // it uses a generic text.
            val content = if (e.responseError?.message != null) {
                LanguageServerMessageBundle.i18n(
                    decodeString(-19638, 30677),
                    e.responseError.code,
                    MarkupEscaping.escapeForHtml(e.responseError.message),
                )
            } else {
                LanguageServerMessageBundle.i18n(decodeString(-19639, -983))
            }
            configuration.descriptor.clientCustomization.windowUserInterfaceSupport
                .getMessageGroup(ClientWindowUserInterfaceSupport.LanguageServerMessageGroupType.RenameError)
                .createNotification(
                    LanguageServerMessageBundle.i18n(decodeString(-19648, -1329)),
                    content,
                    NotificationType.ERROR,
                ).notify(configuration.project)
            return false
        }

        return true
    }

    /**
     * Asks each server that supports linked editing for ranges at the caret. The first server with
     * a non-empty answer is used to start linked editing in the editor. Returns false when no
     * server answers with ranges, which sends the caller to the interactive rename.
     */
    private suspend fun renameWithLinkedEditingRanges(
        project: Project,
        fileUri: DocumentUri,
        virtualFile: VirtualFile,
        editor: Editor,
        document: Document,
        fileOffset: Int,
    ): Boolean {
        val configurations = LanguageServerManager.getInstance(project)
            .findServerConfigurations {
                it.isSupported(
                    virtualFile,
                    ServerFeatures.TextDocument.linkedEditingRange,
                    ClientFeatures.TextDocument.linkedEditingRanges,
                )
            }

        var configuration: LanguageServerConfiguration<*>? = null
        var ranges: LinkedEditingRanges? = null

        for (currentConfiguration in configurations) {
            val position = readAction {
                currentConfiguration.positionEncoding.offsetToPosition(document, fileOffset)
            }
            val params = LinkedEditingRangeParams().apply {
                textDocument = fileUri.asIdentifier()
                this.position = position
            }
            val currentRanges = currentConfiguration.sendRequestAsync {
                fetchLinkedEditingRanges(params)
            }

            // A null or empty answer moves on to the next server rather than ending the search.
            if (currentRanges == null || currentRanges.ranges.isEmpty()) {
                continue
            }

            configuration = currentConfiguration
            ranges = currentRanges
            break
        }

        // Both variables are assigned together just before the break, so both are null only when
        // no server matched.
        if (configuration == null || ranges == null) {
            return false
        }

        // The text of the first returned range becomes the starting identifier that linked editing
        // compares against.
        val textRange = readAction {
            rangeToTextRange(configuration.positionEncoding, document, ranges.ranges.first())
        }
        // startTextOffset is the caret offset, not the start of the first range.
        val linkedRange = LinkedEditingRangeTarget(
            startIdentifier = readAction { textRange.subSequence(document.charsSequence).toString() },
            resourceUri = DocumentUri.of(virtualFile),
            startTextOffset = fileOffset,
            linkedServerConfigurationId = configuration.id,
            linkedRanges = ranges,
        )

        // Starting linked editing changes editor state, so it runs on the EDT.
        withContext(Dispatchers.EDT) {
            editor.applyLinkedEditingTarget(linkedRange)
        }

        return true
    }

    /**
     * Shows an input dialog prefilled with the current name. A cancelled (null), blank or
     * unchanged input ends without a server request. The Boolean returned by requestRename is
     * ignored because requestRename already shows a notification on failure.
     */
    private fun renameInEditor(
        project: Project,
        configuration: LanguageServerConfiguration<*>,
        currentName: String,
        identifier: TextDocumentIdentifier,
        position: Position,
    ) {
        val newName = Messages.showInputDialog(
            project,
            LanguageServerMessageBundle.i18n(decodeString(-19635, 17361), currentName),
            RefactoringBundle.message(decodeString(-19647, 15114)),
            null,
            currentName,
            null,
        )
        if (newName.isNullOrBlank() || newName == currentName) return

        runWithModalProgressBlocking(project, LanguageServerMessageBundle.i18n(decodeString(-19634, 2297))) {
            requestRename(configuration, identifier, position, newName)
        }
    }

    /**
     * Uses the UI support of the first rename-capable server for the message group, falling back
     * to a default ClientWindowUserInterfaceSupport when there is none. Nothing is shown if the
     * editor has no project.
     */
    private fun showRenameError(editor: Editor, exception: ResponseErrorException?) {
        val project = editor.project ?: return
        val configuration = LanguageServerManager.getInstance(project).findServerConfigurations {
            it.isSupported(editor.virtualFile, ServerFeatures.TextDocument.rename, ClientFeatures.TextDocument.rename)
        }.firstOrNull()
        val error = exception?.responseError
        // The same code-plus-escaped-message format as in requestRename is used when the error
        // carries a message. Otherwise a separate generic text is used.
        val content = if (error?.message != null) {
            LanguageServerMessageBundle.i18n(decodeString(-19638, 30677), error.code, MarkupEscaping.escapeForHtml(error.message))
        } else {
            LanguageServerMessageBundle.i18n(decodeString(-19645, -7777))
        }
        (configuration?.descriptor?.clientCustomization?.windowUserInterfaceSupport ?: ClientWindowUserInterfaceSupport())
            .getMessageGroup(ClientWindowUserInterfaceSupport.LanguageServerMessageGroupType.RenameError)
            .createNotification(LanguageServerMessageBundle.i18n(decodeString(-19648, -1329)), content, NotificationType.ERROR)
            .notify(project)
    }

    /**
     * Resolves the message keys used above. The packed tables are unpacked once when the companion
     * is initialized, and each decoded string is cached by slot.
     */
    private companion object {
        // xor key cycled over each packed string table entry
        private val TABLE_KEY = intArrayOf(97, 62, 59, 9, 66, 74, 106)

        // seed lookup indexed by the first character of an encoded string
        private val SEED_TABLE = intArrayOf(
            98, 88, 160, 255, 202, 138, 207, 216, 39, 54, 215, 165, 15, 190, 122, 12,
            243, 4, 172, 49, 65, 7, 157, 159, 118, 233, 69, 125, 76, 237, 82, 127,
            137, 48, 116, 84, 22, 36, 11, 51, 101, 17, 31, 180, 105, 130, 189, 27,
            164, 102, 28, 73, 236, 40, 151, 30, 77, 33, 132, 32, 2, 162, 167, 214,
            223, 57, 219, 25, 217, 175, 60, 179, 85, 205, 140, 150, 129, 108, 235, 18,
            254, 19, 66, 97, 79, 212, 230, 38, 136, 89, 170, 91, 70, 26, 239, 161,
            80, 92, 21, 43, 228, 134, 146, 147, 211, 10, 59, 0, 107, 155, 221, 203,
            47, 200, 168, 75, 115, 13, 245, 106, 197, 227, 123, 206, 3, 232, 78, 35,
            56, 196, 45, 244, 63, 177, 145, 72, 96, 58, 135, 20, 148, 247, 182, 52,
            166, 252, 220, 81, 61, 55, 142, 46, 5, 229, 95, 71, 139, 188, 178, 171,
            37, 64, 248, 191, 110, 153, 251, 194, 242, 184, 141, 9, 68, 1, 126, 226,
            204, 201, 62, 174, 23, 124, 186, 104, 225, 131, 99, 133, 86, 240, 16, 90,
            120, 44, 224, 246, 234, 114, 209, 109, 193, 185, 210, 213, 112, 144, 113, 156,
            173, 198, 53, 93, 195, 192, 222, 14, 41, 50, 231, 241, 128, 34, 87, 119,
            100, 187, 6, 253, 8, 74, 250, 111, 149, 94, 67, 181, 199, 238, 218, 163,
            29, 152, 42, 208, 176, 83, 143, 158, 24, 249, 121, 183, 154, 103, 169, 117,
        )

        /**
         * Companion properties initialize in declaration order, so TABLE_KEY and SEED_TABLE must
         * be declared above this line. If they came after it, unpackStrings would run while they
         * were still null.
         */
        private val encodedStrings: Array<String?> = unpackStrings()
        /**
         * The 12 slots match the number of chunks unpacked, and decodeString indexes both arrays
         * with the same slot number.
         */
        private val decodedStrings = arrayOfNulls<String>(12)

        // each packed table holds length-prefixed chunks; the first chunk's length is given separately
        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(12)
            // count continues across both tables, so the chunks fill slots 0 to 11 in table order.
            // More than 12 chunks would overflow the array.
            var count = 0
            // Each Triple holds the packed text, the length of its first chunk, and the base value
            // xored into every character of that table.
            for ((packed, firstLength, xorBase) in listOf(Triple("×}W!é\u008f\u0019\u009d!÷Q}\u0005+î±\u009bb®>Ù4\u000aý\u0006\u0084\u0085ÎÍÏË]Y\u00045F¹\u005cö\u0080õ_Wý\u0099\u0017bÉ\u0015Ø\u0019OË\u0007\u0004Ýí>ÇohE\u0092\u0083V\u0098¿UH|Æí\u0014\u0002/E\u001b\u001fïNsÊÅ}Ô\u00adÞÀX7\u008f¨7Gâ£1d)5X\u000eîÝ", 50, 100), Triple("É¼¼1¼¥\u009bðYrvåÉ\u0010_þ\u0085£E.\u008c\u001e\u009c\u0096p\u001b0\u0091\u0018tC\u000e>ÐY\u0088°\u0018Y\u0015í÷¨»¸%\u0097\u001cr4Mªi\u0008A\u0081\u009f3ßªæ¡-Õha¬\u009aæ^ZÝê\u001dv ÄKcjåPýÀ¾Be\u0011-û\u000dyÈ9'\u0089\u0097qS×\u000f#`A¯Iû\u0090\u001d\u0004>\u0005a\u008b¯}±\u0085Zíàº°1ø\u005c3è#%C\u0022;+t\u0008øT\u0016Ñ\u0017¿DÜ\u000b\u0097\u0024ÃÚ^\u009cæÝÑ\u0086995\u0006\u008a\u0000\u001fc=é\u0001\u0016£Î'äa:\u0007Ä°\u0097é¼(=\u00026\u0015·íÙ\u0013_=\u008d\u0096Û\u001füò\u001aøh\u009c\u0001×\u000a\u0096\u001cy\u0084\u0092ò\u0080ªÒg]\u0086Í1Ææ\u0015\u0099áU\u0098Ñ\u001bt\u0003\u000bÆJ[E/\u0082\u0089\u000d\u009a¦ÿ²\u00038\u001còÙzàAI¨ä!\u000cZcÎÊòÚR\u000e{\u0098Ii", 37, 109))) {
                var index = 0
                var length = firstLength
                while (true) {
                    // The key position i restarts at 0 for each chunk, so TABLE_KEY is cycled per
                    // chunk rather than per table.
                    val chars = packed.substring(index, index + length).toCharArray()
                    for (i in chars.indices) {
                        chars[i] = (chars[i].code xor xorBase xor TABLE_KEY[i % 7]).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    index += length
                    // After a chunk, the next character's code gives the following chunk's length
                    // and is not itself xored. With a first length of 50, for example, the chunk
                    // is characters 0 to 49, character 50 holds the next length L, and the next
                    // chunk is characters 51 to 50+L.
                    if (index >= packed.length) break
                    length = packed[index].code
                    index++
                }
            }
            return strings
        }

        /**
         * Maps id to a slot using the low 16 bits of id xor a fixed mask, and returns the cached
         * string if there is one. Otherwise it decodes the unpacked entry using the two low bytes
         * of key.
         */
        private fun decodeString(id: Int, key: Int): String {
            val index = (id xor 0xffffb34a.toInt()) and 0xffff
            decodedStrings[index]?.let { return it }

            val chars = encodedStrings[index]!!.toCharArray()
            // The seed is looked up by the low byte of the entry's first encoded character, read
            // before any character is changed.
            val seed = SEED_TABLE[chars[0].code and 0xff]
            // The low byte of key drives even positions and the next byte drives odd positions,
            // each reduced by the seed and wrapped into 0..255. For example, a key byte of 10 with
            // a seed of 20 gives -10, which becomes 246.
            var evenKey = (key and 0xff) - seed
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((key and 0xffff) ushr 8) - seed
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions keep separate running keys. After each character, its key is
            // rotated right by 3 within 8 bits and xored with the just-decoded character, so each
            // output depends on all earlier ones at the same parity. For example, a key of 1
            // rotates to 32 before the xor.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // The result is stored so that later calls with the same id return it without decoding
            // again.
            val decoded = String(chars).intern()
            decodedStrings[index] = decoded
            return decoded
        }
    }
}
