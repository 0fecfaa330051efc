// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
@file:JvmName("WriteCommandActionKt")

package com.intellij.openapi.command

import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs the action as one write command (one undoable step) on the EDT. */
suspend fun <T> writeCommandAction(project: Project, commandName: String, action: () -> T): T =
    withContext(Dispatchers.EDT) {
        var result: Result<T>? = null
        CommandProcessor.getInstance().executeCommand(project, { result = runCatching(action) }, commandName, null)
        result!!.getOrThrow()
    }
