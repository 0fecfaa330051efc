// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
@file:JvmName("ActionsKt")

package com.intellij.openapi.application

import kotlinx.coroutines.withContext

/** Read access is always allowed in the stand-in: the action just runs. */
fun <T> runReadAction(runnable: () -> T): T = runnable()

suspend fun <T> readAction(action: () -> T): T = action()

/** Write actions run on the EDT. */
suspend fun <T> writeAction(action: () -> T): T = withContext(kotlinx.coroutines.Dispatchers.EDT) { action() }
