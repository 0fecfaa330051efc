// Stand-in for the IntelliJ Platform.
@file:JvmName("CoroutinesKt")

package com.intellij.openapi.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

object ProgressManager {
    /**
     * Never throws here; IntelliJ throws once the work is canceled.
     */
    fun checkCanceled() {}
}

fun <T> runBlockingCancellable(action: suspend CoroutineScope.() -> T): T = runBlocking(block = action)
