/*
 * Fetches semantic tokens from each server configuration that supports them for a file and decodes
 * them into editor ranges. loadSemanticTokens records the versioned identifier first. For each
 * supporting server it then calls load and decodes the integer array with that server's legend and
 * position encoding. load caches the last array and result id per server and URI, so servers that
 * offer deltas can send edits instead of the whole array.
 */
package dev.j_a.ide.lsp.features.semanticToken

import com.intellij.openapi.application.readAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.LanguageServerManager
import dev.j_a.ide.lsp.api.clientCapabilities.ClientFeatures
import dev.j_a.ide.lsp.api.serverCapabilities.ServerFeatures
import dev.j_a.ide.lsp.api.uri.DocumentUri
import dev.j_a.ide.lsp.positionEncoding.PositionEncoding
import org.eclipse.lsp4j.Position
import org.eclipse.lsp4j.SemanticTokens
import org.eclipse.lsp4j.SemanticTokensLegend
import org.eclipse.lsp4j.SemanticTokensWithRegistrationOptions
import java.util.concurrent.ConcurrentHashMap

class SemanticTokensService(private val project: Project) {
    private class Cached(val resultId: String, val data: List<Int>)

    /**
     * An entry is replaced after each response that has a result id and removed after one without.
     */
    private val cache = ConcurrentHashMap<Pair<LanguageServerConfiguration<*>, String>, Cached>()

    suspend fun loadSemanticTokens(file: VirtualFile, document: Document): SemanticTokensResult? {
        val identifier = readAction { DocumentUri.versioned(file, document) }
        val tokens = LanguageServerManager.getInstance(project).serverConfigurations().flatMap { server ->
            val options = server.getValueIfSupported(file, ServerFeatures.TextDocument.semanticTokens, ClientFeatures.TextDocument.semanticTokens)
            if (options == null) return@flatMap emptyList()
            val data = load(server, identifier.uri, options)
            readAction { decode(data, options.legend, server.positionEncoding, document) }
        }
        return SemanticTokensResult(identifier, tokens)
    }

    private suspend fun load(server: LanguageServerConfiguration<*>, uri: String, options: SemanticTokensWithRegistrationOptions): List<Int> {
        val key = server to uri
        val cached = cache[key]
        val identifier = DocumentUri.of(uri).asIdentifier()
        // True only for the object form of the full option with delta set to true; a plain boolean
        // or null disables deltas.
        val delta = options.full?.let { it.isRight && it.right.delta == true } == true
        val answer = if (cached != null && delta) server.sendRequestAsync(SemanticTokensDeltaLambda(identifier, cached.resultId)) else null
        val tokens: SemanticTokens = when {
            answer == null -> server.sendRequestAsync(SemanticTokensFullLambda(identifier))
            answer.isLeft -> answer.left ?: SemanticTokens(emptyList())
            else -> {
                val data = cached!!.data.toMutableList()
                // Edits index into the cached array. Applying them from the highest start down
                // keeps earlier splices from shifting later indices; for example, edits at 10 and
                // 0 are applied at 10 first.
                for (edit in answer.right?.edits.orEmpty().sortedByDescending { it.start }) {
                    data.subList(edit.start, edit.start + edit.deleteCount).clear()
                    data.addAll(edit.start, edit.data.orEmpty())
                }
                SemanticTokens(answer.right?.resultId, data)
            }
        }
        if (tokens.resultId != null) cache[key] = Cached(tokens.resultId, tokens.data) else cache.remove(key)
        return tokens.data
    }

    private fun decode(data: List<Int>, legend: SemanticTokensLegend, encoding: PositionEncoding, document: Document): List<SemanticTokensResult.Token> {
        var line = 0
        var start = 0
        // Each token is five integers: line delta, start delta, length, type index and modifier
        // bitmask; the integer division drops a trailing partial group.
        return (0 until data.size / 5).mapNotNull { i ->
            val at = i * 5
            // Start is relative only within the same line, so groups starting (2,5), (0,3), (1,4)
            // give positions 2:5, 2:8, 3:4.
            if (data[at] != 0) start = 0
            line += data[at]
            start += data[at + 1]
            // Line and start are updated before this check, so skipping a token of unknown type
            // does not break the positions of later tokens.
            val type = legend.tokenTypes.getOrNull(data[at + 3]) ?: return@mapNotNull null
            // Bit n of the mask selects the legend's nth modifier; mask 5 picks modifiers 0 and 2.
            val modifiers = legend.tokenModifiers.filterIndexed { bit, _ -> data[at + 4] and (1 shl bit) != 0 }
            val range = TextRange(
                encoding.positionToOffset(document, Position(line, start)),
                encoding.positionToOffset(document, Position(line, start + data[at + 2])),
            )
            SemanticTokensResult.Token(range, type, modifiers)
        }
    }

    companion object {
        fun getInstance(project: Project): SemanticTokensService = project.getService(SemanticTokensService::class.java)
    }
}
