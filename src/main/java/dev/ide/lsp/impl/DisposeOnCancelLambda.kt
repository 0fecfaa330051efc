package dev.ide.lsp.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.awaitCancellation

// Waits until the coroutine is cancelled, then disposes the held disposable once.
internal class DisposeOnCancelLambda(private val disposableRef: AtomicReference<Disposable?>) {
    suspend fun run() {
        return try {
            awaitCancellation()
        } finally {
            disposableRef.getAndSet(null)?.let { Disposer.dispose(it) }
        }
    }
}
