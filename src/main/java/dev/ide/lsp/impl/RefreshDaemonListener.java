/*
 * Turns a language server's refresh request into a restart of the IDE's code analysis. The restart
 * covers one file when a document URI is given and the whole project otherwise.
 */
package dev.ide.lsp.impl;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.openapi.application.ActionsKt;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import dev.j_a.ide.lsp.api.LanguageServerConfiguration;
import dev.j_a.ide.lsp.api.client.LanguageServerRefreshListener;
import dev.j_a.ide.lsp.api.uri.DocumentUri;

import kotlin.Unit;

public final class RefreshDaemonListener implements LanguageServerRefreshListener {
    private final Project project;

    public RefreshDaemonListener(Project project) {
        this.project = project;
    }

    @Override
    public void afterRefreshRequested(LanguageServerConfiguration<?> languageServerConfiguration, LanguageServerRefreshListener.EditorRefreshReason editorRefreshReason, DocumentUri documentUri) {
        // A null URI means the request names no particular document, so analysis restarts for the
        // project as a whole.
        if (documentUri != null) {
            ActionsKt.runReadAction(() -> restartAnalysis(documentUri, this));
        } else {
            DaemonCodeAnalyzer.getInstance(this.project).restart();
        }
    }

    /**
     * Resolves the URI to a PSI file while the caller holds a read action. If no PSI file is
     * found, nothing is restarted. It returns Unit so it can serve as the Kotlin read-action
     * lambda.
     */
    private static final Unit restartAnalysis(DocumentUri documentUri, RefreshDaemonListener refreshDaemonListener) {
        PsiFile psiFile = documentUri.findPsiFile(refreshDaemonListener.project);
        if (psiFile != null) {
            DaemonCodeAnalyzer.getInstance(refreshDaemonListener.project).restart(psiFile);
        }
        return Unit.INSTANCE;
    }
}
