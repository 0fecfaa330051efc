/*
 * Caches document symbol results per server configuration and document, sharing one load among
 * concurrent callers. Each entry records the document's modification stamp when its load started
 * and counts only while that stamp still matches, so edits invalidate entries without explicit
 * eviction. getCached returns only an already completed result, while getOrLoad starts or joins a
 * load in the server's scope and suspends until it ends.
 */
package dev.ide.lsp.impl

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import dev.j_a.ide.lsp.api.LanguageServerConfiguration
import dev.j_a.ide.lsp.api.uri.DocumentUri
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import org.eclipse.lsp4j.DocumentSymbol
import org.eclipse.lsp4j.SymbolInformation
import org.eclipse.lsp4j.jsonrpc.messages.Either
import java.util.concurrent.ConcurrentHashMap

object SymbolCache {
    /**
     * A null stamp means the document was not loaded; such entries are never reused.
     */
    private class Entry(val stamp: Long?, val symbols: Deferred<List<Either<SymbolInformation, DocumentSymbol>>>)

    private val entries = ConcurrentHashMap<Pair<LanguageServerConfiguration<*>, SymbolCacheKey>, Entry>()

    fun createKey(namespace: String, documentUri: String): SymbolCacheKey = Key(namespace, documentUri)

    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    fun getCached(configuration: LanguageServerConfiguration<*>, key: SymbolCacheKey): List<Either<SymbolInformation, DocumentSymbol>>? =
        entries[configuration to key]?.takeIf { it.stamp != null && it.stamp == stampOf(key) && it.symbols.isCompleted && !it.symbols.isCancelled }
            ?.let { runCatching { it.symbols.getCompleted() }.getOrNull() }

    suspend fun getOrLoad(
        project: Project,
        configuration: LanguageServerConfiguration<*>,
        key: SymbolCacheKey,
        loader: suspend () -> List<Either<SymbolInformation, DocumentSymbol>>,
    ): List<Either<SymbolInformation, DocumentSymbol>> {
        val stamp = stampOf(key)
        // compute makes the check and replacement atomic per key, so callers seeing the same stamp
        // share one Deferred; a cancelled load is replaced.
        val entry = entries.compute(configuration to key) { _, old ->
            if (old != null && stamp != null && old.stamp == stamp && !old.symbols.isCancelled) old
            else Entry(stamp, configuration.server.coroutineScope().async { @Suppress("UNCHECKED_CAST") (InvokeFunctionLambda(loader).run() as List<Either<SymbolInformation, DocumentSymbol>>) })
        }!!
        return entry.symbols.await()
    }

    private fun stampOf(key: SymbolCacheKey): Long? =
        DocumentUri.of(key.documentUri).findLocalFile()?.let { FileDocumentManager.getInstance().getCachedDocument(it) }?.modificationStamp

    private data class Key(private val namespace: String, private val documentUri: String) : SymbolCacheKey {
        override fun getNamespace(): String = namespace
        override fun getDocumentUri(): String = documentUri
    }
}
