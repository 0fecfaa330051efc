/*
 * Holds one server's restart request until execute runs, then hands the holder, its descriptor and
 * the index to the controller.
 */
package dev.ide.lsp.impl

internal class ServerRestartTask(
    private val controller: LanguageServerController,
    private val descriptorHolder: ServerWaiting,
    private val serverIndex: Int,
) {

    suspend fun execute() {
        // The descriptor is read when execute runs, not when the task is built.
        val descriptor = descriptorHolder.descriptor
        controller.restartServer(descriptorHolder, descriptor, serverIndex)
    }
}
