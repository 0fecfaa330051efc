/*
 * Wraps a suspend function so that run invokes it and returns its result.
 */
package dev.ide.lsp.impl

internal class InvokeFunctionLambda(private val function: suspend () -> Any?) {
    suspend fun run() = function()
}
