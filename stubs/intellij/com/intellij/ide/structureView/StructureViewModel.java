// Stand-in for the IntelliJ Platform.
package com.intellij.ide.structureView;

public interface StructureViewModel {
    Object getCurrentEditorElement();

    StructureViewTreeElement getRoot();

    interface ElementInfoProvider extends StructureViewModel {
        boolean isAlwaysShowsPlus(StructureViewTreeElement element);

        boolean isAlwaysLeaf(StructureViewTreeElement element);
    }
}
