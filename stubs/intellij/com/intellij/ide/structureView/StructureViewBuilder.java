// Stand-in for the IntelliJ Platform.
package com.intellij.ide.structureView;

public interface StructureViewBuilder {
}
