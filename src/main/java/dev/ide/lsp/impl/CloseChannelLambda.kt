/*
 * Closes the channel obtained from the provider when run is called.
 */
package dev.ide.lsp.impl

internal class CloseChannelLambda(private val channelProvider: ChannelProvider<*>) {
    suspend fun run() {
        channelProvider.channel().close()
    }
}
