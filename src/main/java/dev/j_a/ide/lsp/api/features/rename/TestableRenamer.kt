package dev.j_a.ide.lsp.api.features.rename

/** A renamer that a unit test can run with the new name given, instead of asking the user. */
interface TestableRenamer {
    fun performRename(newName: String)
}
