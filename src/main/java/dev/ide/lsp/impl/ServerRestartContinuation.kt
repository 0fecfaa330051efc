@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package dev.ide.lsp.impl

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state of the suspending restart.
internal class ServerRestartContinuation
internal constructor(
    private val client: LanguageServerClientImpl,
    completion: Continuation<Any?>
) : ContinuationImpl(completion, completion.context) {
    var result: Result<Any?>? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE
        return client.doRestart(null, this)
    }
}
