@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package dev.ide.lsp.impl

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import org.eclipse.lsp4j.services.LanguageServer

// Continuation state of the suspending server initialization.
internal class LanguageServerContinuation<T : LanguageServer>(
    private val client: LanguageServerClientImpl,
    completion: Continuation<Any?>
) :
    ContinuationImpl(completion, completion.context) {
    var result: Result<Any?>? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE
        return client.initialize(null, null, 0, this)
    }
}
