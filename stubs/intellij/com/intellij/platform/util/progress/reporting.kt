// Stand-in for the IntelliJ Platform.
@file:JvmName("ProgressReportingKt")

package com.intellij.platform.util.progress

import com.intellij.platform.ide.progress.ProgressElement
import kotlin.coroutines.coroutineContext

class RawProgressReporter internal constructor(private val progress: com.intellij.platform.ide.progress.BackgroundProgress?) {
    fun text(text: String?) {
        progress?.text = text
    }

    fun fraction(fraction: Double?) {
        progress?.fraction = fraction
    }
}

suspend fun <T> reportRawProgress(action: suspend (reporter: RawProgressReporter) -> T): T =
    action(RawProgressReporter(coroutineContext[ProgressElement]?.progress))
