/*
 * Suspend extensions on SuspendingIdeLanguageServer that send prepareRename, rename and
 * linkedEditingRange requests and return the raw results.
 */
package dev.j_a.ide.lsp.features.rename

import dev.j_a.ide.lsp.api.SuspendingIdeLanguageServer
import org.eclipse.lsp4j.LinkedEditingRangeParams
import org.eclipse.lsp4j.LinkedEditingRanges
import org.eclipse.lsp4j.Position
import org.eclipse.lsp4j.PrepareRenameDefaultBehavior
import org.eclipse.lsp4j.PrepareRenameParams
import org.eclipse.lsp4j.PrepareRenameResult
import org.eclipse.lsp4j.Range
import org.eclipse.lsp4j.RenameParams
import org.eclipse.lsp4j.TextDocumentIdentifier
import org.eclipse.lsp4j.WorkspaceEdit
import org.eclipse.lsp4j.jsonrpc.messages.Either3

/**
 * The result is a range, a range with a placeholder, or a default-behavior flag; per LSP, null
 * means renaming is not valid at the position.
 */
suspend fun SuspendingIdeLanguageServer.getPrepareRename(
    identifier: TextDocumentIdentifier,
    position: Position,
): Either3<Range, PrepareRenameResult, PrepareRenameDefaultBehavior>? =
    textDocumentService.prepareRename(PrepareRenameParams(identifier, position))

/**
 * Returns the server's workspace edit for renaming the symbol at the position to newName.
 */
suspend fun SuspendingIdeLanguageServer.getRename(identifier: TextDocumentIdentifier, position: Position, newName: String): WorkspaceEdit? =
    textDocumentService.rename(RenameParams(identifier, position, newName))

/**
 * Null means the server has no linked ranges at the given position.
 */
suspend fun SuspendingIdeLanguageServer.fetchLinkedEditingRanges(params: LinkedEditingRangeParams): LinkedEditingRanges? =
    textDocumentService.linkedEditingRange(params)
