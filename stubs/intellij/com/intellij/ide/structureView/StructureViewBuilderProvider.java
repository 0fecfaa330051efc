// Stand-in for the IntelliJ Platform.
package com.intellij.ide.structureView;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface StructureViewBuilderProvider {
    StructureViewBuilder getStructureViewBuilder(FileType fileType, VirtualFile file, Project project);
}
