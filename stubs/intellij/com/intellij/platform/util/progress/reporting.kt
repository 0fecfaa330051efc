// Stand-in for the IntelliJ Platform: only the members this project calls, with the simplest working behaviour.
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

/** Reports the text and fraction of the surrounding background progress. */
suspend fun <T> reportRawProgress(action: suspend (reporter: RawProgressReporter) -> T): T =
    action(RawProgressReporter(coroutineContext[ProgressElement]?.progress))
