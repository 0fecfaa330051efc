// Stand-in for the IntelliJ Platform.
package com.intellij.ide.structureView;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public abstract class StructureViewModelBase implements StructureViewModel {
    private final Editor editor;
    private final StructureViewTreeElement root;

    /**
     * Ignores psiFile, which the platform class keeps for getPsiFile.
     */
    public StructureViewModelBase(PsiFile psiFile, Editor editor, StructureViewTreeElement root) {
        this.editor = editor;
        this.root = root;
    }

    public Editor getEditor() {
        return editor;
    }

    @Override
    public StructureViewTreeElement getRoot() {
        return root;
    }
}
