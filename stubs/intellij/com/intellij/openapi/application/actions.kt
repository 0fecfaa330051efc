// Stand-in for the IntelliJ Platform.
@file:JvmName("ActionsKt")

package com.intellij.openapi.application

import kotlinx.coroutines.withContext

/**
 * No read lock taken here.
 */
fun <T> runReadAction(runnable: () -> T): T = runnable()

suspend fun <T> readAction(action: () -> T): T = action()

suspend fun <T> writeAction(action: () -> T): T = withContext(kotlinx.coroutines.Dispatchers.EDT) { action() }
