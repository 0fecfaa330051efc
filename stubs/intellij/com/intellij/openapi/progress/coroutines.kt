// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
@file:JvmName("CoroutinesKt")

package com.intellij.openapi.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

object ProgressManager {
    fun checkCanceled() {}
}

fun <T> runBlockingCancellable(action: suspend CoroutineScope.() -> T): T = runBlocking(block = action)
