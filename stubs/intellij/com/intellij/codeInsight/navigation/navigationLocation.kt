// Stand-in for the IntelliJ Platform.
@file:JvmName("NavigationLocationKt")

package com.intellij.codeInsight.navigation

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.TextWithIcon
import java.io.File

fun fileLocation(project: Project, file: VirtualFile): TextWithIcon? = TextWithIcon(File(file.path).relativeTo(File(project.basePath)).path, null)
