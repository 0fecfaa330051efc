/*
 * Suspending view of an lsp4j server that also hands out its coroutine scope.
 */
package dev.j_a.ide.lsp.api

import dev.j_a.ide.lsp.kotlin.services.SuspendingLanguageServer
import kotlinx.coroutines.CoroutineScope
import org.eclipse.lsp4j.services.LanguageServer

interface SuspendingIdeLanguageServer : SuspendingLanguageServer<LanguageServer> {
    fun coroutineScope(): CoroutineScope
}
