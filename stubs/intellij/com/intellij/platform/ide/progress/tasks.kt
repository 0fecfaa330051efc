// Stand-in for the IntelliJ Platform.
@file:JvmName("TasksKt")

package com.intellij.platform.ide.progress

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

class BackgroundProgress(val title: String, val cancellable: Boolean, private val job: Job) {
    @Volatile var text: String? = null
    @Volatile var fraction: Double? = null

    fun cancel() = job.cancel()

    companion object {
        @JvmField val SHOWN: MutableList<BackgroundProgress> = CopyOnWriteArrayList()
    }
}

suspend fun <T> withBackgroundProgress(project: Project, title: String, cancellable: Boolean = true, action: suspend CoroutineScope.() -> T): T =
    coroutineScope {
        val progress = BackgroundProgress(title, cancellable, coroutineContext[Job]!!)
        BackgroundProgress.SHOWN += progress
        try {
            // No progress indicator is drawn; the entry in SHOWN is its only trace.
            withContext(ProgressElement(progress)) { action() }
        } finally {
            BackgroundProgress.SHOWN -= progress
        }
    }

internal class ProgressElement(val progress: BackgroundProgress) : kotlin.coroutines.AbstractCoroutineContextElement(Key) {
    companion object Key : kotlin.coroutines.CoroutineContext.Key<ProgressElement>
}

/**
 * Runs on the calling thread with no dialog; the title is ignored.
 */
fun <T> runWithModalProgressBlocking(project: Project, title: String, action: suspend CoroutineScope.() -> T): T =
    kotlinx.coroutines.runBlocking(block = action)
