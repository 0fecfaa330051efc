// Stand-in for the IntelliJ Platform.
@file:JvmName("WriteCommandActionKt")

package com.intellij.openapi.command

import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> writeCommandAction(project: Project, commandName: String, action: () -> T): T =
    withContext(Dispatchers.EDT) {
        var result: Result<T>? = null
        CommandProcessor.getInstance().executeCommand(project, { result = runCatching(action) }, commandName, null)
        result!!.getOrThrow()
    }
