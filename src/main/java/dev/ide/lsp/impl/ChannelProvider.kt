/*
 * Supplies the stream pair a language server talks over. The process provider starts the server
 * command on the first request and then returns the same channel. The channel copies the process's
 * stderr into the debug log and, when closed, waits for the process before ending it.
 */
package dev.ide.lsp.impl

import com.intellij.openapi.diagnostic.Logger
import java.io.Closeable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

interface ChannelProvider<C : Closeable> {
    fun channel(): C
}

internal class ProcessChannelProvider(private val commandLine: List<String>, private val workingDirectory: File?) : ChannelProvider<ProcessChannel> {
    /**
     * Lazy, so the process starts on the first channel() call; the command's first entry names the
     * stderr thread.
     */
    private val channel: ProcessChannel by lazy { ProcessChannel(ProcessBuilder(commandLine).directory(workingDirectory).start(), commandLine.first()) }

    override fun channel(): ProcessChannel = channel
}

class ProcessChannel(val process: Process, name: String) : Closeable {
    val input get() = process.inputStream
    val output get() = process.outputStream

    init {
        // Reading stderr on a daemon thread keeps a full error pipe from stalling the server and
        // keeps the thread from holding the JVM open.
        thread(isDaemon = true, name = "$name stderr") {
            process.errorStream.bufferedReader().forEachLine { LOG.debug(it) }
        }
    }

    override fun close() {
        // Waits up to 2 seconds for a normal exit, then destroys the process, then after another 2
        // seconds kills it forcibly.
        if (!process.waitFor(2, TimeUnit.SECONDS)) process.destroy()
        if (!process.waitFor(2, TimeUnit.SECONDS)) process.destroyForcibly()
    }

    private companion object {
        val LOG = Logger.getInstance(ProcessChannel::class.java)
    }
}
