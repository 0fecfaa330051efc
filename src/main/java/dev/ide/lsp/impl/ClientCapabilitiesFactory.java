package dev.ide.lsp.impl;

import dev.j_a.ide.lsp.api.semanticTokens.SemanticTokenModifiers;
import dev.j_a.ide.lsp.api.semanticTokens.SemanticTokenTypes;

import kotlin.collections.CollectionsKt;

import org.eclipse.lsp4j.CallHierarchyCapabilities;
import org.eclipse.lsp4j.ClientCapabilities;
import org.eclipse.lsp4j.CodeActionCapabilities;
import org.eclipse.lsp4j.CodeActionKindCapabilities;
import org.eclipse.lsp4j.CodeActionLiteralSupportCapabilities;
import org.eclipse.lsp4j.CodeActionResolveSupportCapabilities;
import org.eclipse.lsp4j.CodeLensCapabilities;
import org.eclipse.lsp4j.CodeLensWorkspaceCapabilities;
import org.eclipse.lsp4j.ColorProviderCapabilities;
import org.eclipse.lsp4j.CompletionCapabilities;
import org.eclipse.lsp4j.CompletionItemCapabilities;
import org.eclipse.lsp4j.CompletionItemKindCapabilities;
import org.eclipse.lsp4j.CompletionItemResolveSupportCapabilities;
import org.eclipse.lsp4j.CompletionItemTag;
import org.eclipse.lsp4j.CompletionItemTagSupportCapabilities;
import org.eclipse.lsp4j.CompletionListCapabilities;
import org.eclipse.lsp4j.DefinitionCapabilities;
import org.eclipse.lsp4j.DiagnosticCapabilities;
import org.eclipse.lsp4j.DiagnosticWorkspaceCapabilities;
import org.eclipse.lsp4j.DiagnosticsTagSupport;
import org.eclipse.lsp4j.DidChangeWatchedFilesCapabilities;
import org.eclipse.lsp4j.DocumentHighlightCapabilities;
import org.eclipse.lsp4j.DocumentLinkCapabilities;
import org.eclipse.lsp4j.DocumentSymbolCapabilities;
import org.eclipse.lsp4j.ExecuteCommandCapabilities;
import org.eclipse.lsp4j.FileOperationsWorkspaceCapabilities;
import org.eclipse.lsp4j.FoldingRangeCapabilities;
import org.eclipse.lsp4j.FoldingRangeKindSupportCapabilities;
import org.eclipse.lsp4j.FoldingRangeSupportCapabilities;
import org.eclipse.lsp4j.FormattingCapabilities;
import org.eclipse.lsp4j.GeneralClientCapabilities;
import org.eclipse.lsp4j.HoverCapabilities;
import org.eclipse.lsp4j.ImplementationCapabilities;
import org.eclipse.lsp4j.InlayHintCapabilities;
import org.eclipse.lsp4j.InlayHintResolveSupportCapabilities;
import org.eclipse.lsp4j.InlayHintWorkspaceCapabilities;
import org.eclipse.lsp4j.LinkedEditingRangeCapabilities;
import org.eclipse.lsp4j.MarkdownCapabilities;
import org.eclipse.lsp4j.OnTypeFormattingCapabilities;
import org.eclipse.lsp4j.PrepareSupportDefaultBehavior;
import org.eclipse.lsp4j.PublishDiagnosticsCapabilities;
import org.eclipse.lsp4j.RangeFormattingCapabilities;
import org.eclipse.lsp4j.ReferencesCapabilities;
import org.eclipse.lsp4j.RegularExpressionsCapabilities;
import org.eclipse.lsp4j.RenameCapabilities;
import org.eclipse.lsp4j.SelectionRangeCapabilities;
import org.eclipse.lsp4j.SemanticTokensCapabilities;
import org.eclipse.lsp4j.SemanticTokensClientCapabilitiesRequests;
import org.eclipse.lsp4j.SemanticTokensClientCapabilitiesRequestsFull;
import org.eclipse.lsp4j.ShowDocumentCapabilities;
import org.eclipse.lsp4j.SignatureHelpCapabilities;
import org.eclipse.lsp4j.SignatureInformationCapabilities;
import org.eclipse.lsp4j.StaleRequestCapabilities;
import org.eclipse.lsp4j.SymbolCapabilities;
import org.eclipse.lsp4j.SymbolKindCapabilities;
import org.eclipse.lsp4j.SymbolTagSupportCapabilities;
import org.eclipse.lsp4j.SynchronizationCapabilities;
import org.eclipse.lsp4j.TextDocumentClientCapabilities;
import org.eclipse.lsp4j.TypeDefinitionCapabilities;
import org.eclipse.lsp4j.TypeHierarchyCapabilities;
import org.eclipse.lsp4j.WindowClientCapabilities;
import org.eclipse.lsp4j.WindowShowMessageRequestActionItemCapabilities;
import org.eclipse.lsp4j.WindowShowMessageRequestCapabilities;
import org.eclipse.lsp4j.WorkspaceClientCapabilities;
import org.eclipse.lsp4j.WorkspaceEditCapabilities;
import org.eclipse.lsp4j.WorkspaceSymbolResolveSupportCapabilities;
import org.eclipse.lsp4j.jsonrpc.messages.Either;

public final class ClientCapabilitiesFactory {
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table from two length-prefixed blobs.
    static {
        String[] parts = new String[58];
        int count = 0;
        String blob = "\u009d'\u00f1\u009a\u0002dp\u0006\u00cc\u0004\u00c9D=O\u00078\u00af\u00d1\u00b8kD3\u0008^pyD\u00e7\u0009a\u00f8\u0002\u0013\u00a1\u0009Q\u00ad\u00d7\u00df\u0084nG\u00b7\u0011\u0004\u00e7v\u00a1\u00e0\u0005P\u0088U$e\u0001\u00ad\u0002\u0010f\u0002\u0013\u00f9\u0009\u00e4\u0018\u00fc\\\u00f0\u00b0\u008br\u0002\u0002\u00e6x\u0001l\u0008\n\u00df\u0011?'+jq\u0002L-\u000f\u0006\u00b4x\u00dc\u009b\u0007\u0002\u0090\u00a8\u00a5r\u00c1!\u00a6\u00fd\u0002Q\u00ae\u0001p\u0010\u00dc\u00f3NZ\u00fbS\u0006\r\"\u00fe\u0097\u0017\u00ab\u001c\u00d0s\u0003\u00e5\u00e7E\u0002\u00b2y\u0006YL\u00a1\u009b\u00d1\u008f\u0002\u009a;\u000e\u00b0\u00fcv\u009e\u00e8R\u0099\u0098\u00db \u0013\u000b\u00ed\u00b6\r\u00f5\u00fb\u00d7j\u00c5V\u0007\u008ff\u009d\n{\u00ce\u0008\u009d-\u000b\u00ef\u00f5a\u00cf\\\u0001Z\u0008\u0014\u00a4V\u00ce\u00b8\u0015i\u0088\u0002r\u0017\u0005\u00b54r\u00a14\u0006|\u00026\u0002\u007f\u00cf\u0006\u009f\u0083\u00acES\u00b3\u0006@\u00ben\u0099\u0005:\u0009+\u00d4\u0098\u00f0m\u008bz\u000b\u00b6\u00165H,\u001b`\u009f<\u00adZ\u00b2\u00f4\u00ee\u001f\u0015:\u009a\u0001\u00a1\u00d2\u009d\u00bd\u0004\u0002\u00c1\u00be\nTC)\u0008\u0091\u00daP\u0093\u00e1w\n\u00cc\u0009\u00db\u00a9\u0091\u009ah\u00cd\u0005k\u0009\"\u009e\u0006\u00ad\u008b\u008b\u0016\u00a3@\u0002*\u009c\u0006\u00bbO(\u00dc\u00c1\u0084\u0006\u00e6\u00d8\u00e1\u00f0'\u00bd\u0002\u001dk\u0008z]\u001fo\u00e6!R0\u0003\u0095\u00d7\u00ce\u0006\u00d7>J\u008d\u00da<\u0004\u00dbK\u00e5\u009b\u0004g\u0095e\u00b7\u0006\u00f7\u00d0v\u00a5.9\rU\u00fc \u008d\u00e1M\u000c\u00feG\u00ef\u000f\u00bbA\u00107\u00fa^\u0015_>\u009a\u00b7\u00bbM\u0006I`\u00a3\u00ab\u0009";
        int blobLength = "\u009d'\u00f1\u009a\u0002dp\u0006\u00cc\u0004\u00c9D=O\u00078\u00af\u00d1\u00b8kD3\u0008^pyD\u00e7\u0009a\u00f8\u0002\u0013\u00a1\u0009Q\u00ad\u00d7\u00df\u0084nG\u00b7\u0011\u0004\u00e7v\u00a1\u00e0\u0005P\u0088U$e\u0001\u00ad\u0002\u0010f\u0002\u0013\u00f9\u0009\u00e4\u0018\u00fc\\\u00f0\u00b0\u008br\u0002\u0002\u00e6x\u0001l\u0008\n\u00df\u0011?'+jq\u0002L-\u000f\u0006\u00b4x\u00dc\u009b\u0007\u0002\u0090\u00a8\u00a5r\u00c1!\u00a6\u00fd\u0002Q\u00ae\u0001p\u0010\u00dc\u00f3NZ\u00fbS\u0006\r\"\u00fe\u0097\u0017\u00ab\u001c\u00d0s\u0003\u00e5\u00e7E\u0002\u00b2y\u0006YL\u00a1\u009b\u00d1\u008f\u0002\u009a;\u000e\u00b0\u00fcv\u009e\u00e8R\u0099\u0098\u00db \u0013\u000b\u00ed\u00b6\r\u00f5\u00fb\u00d7j\u00c5V\u0007\u008ff\u009d\n{\u00ce\u0008\u009d-\u000b\u00ef\u00f5a\u00cf\\\u0001Z\u0008\u0014\u00a4V\u00ce\u00b8\u0015i\u0088\u0002r\u0017\u0005\u00b54r\u00a14\u0006|\u00026\u0002\u007f\u00cf\u0006\u009f\u0083\u00acES\u00b3\u0006@\u00ben\u0099\u0005:\u0009+\u00d4\u0098\u00f0m\u008bz\u000b\u00b6\u00165H,\u001b`\u009f<\u00adZ\u00b2\u00f4\u00ee\u001f\u0015:\u009a\u0001\u00a1\u00d2\u009d\u00bd\u0004\u0002\u00c1\u00be\nTC)\u0008\u0091\u00daP\u0093\u00e1w\n\u00cc\u0009\u00db\u00a9\u0091\u009ah\u00cd\u0005k\u0009\"\u009e\u0006\u00ad\u008b\u008b\u0016\u00a3@\u0002*\u009c\u0006\u00bbO(\u00dc\u00c1\u0084\u0006\u00e6\u00d8\u00e1\u00f0'\u00bd\u0002\u001dk\u0008z]\u001fo\u00e6!R0\u0003\u0095\u00d7\u00ce\u0006\u00d7>J\u008d\u00da<\u0004\u00dbK\u00e5\u009b\u0004g\u0095e\u00b7\u0006\u00f7\u00d0v\u00a5.9\rU\u00fc \u008d\u00e1M\u000c\u00feG\u00ef\u000f\u00bbA\u00107\u00fa^\u0015_>\u009a\u00b7\u00bbM\u0006I`\u00a3\u00ab\u0009".length();
        char partLength = '\u0004';
        int pos = -1;
        int key = 123;
        boolean lastBlob = false;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + partLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0 -> mask = 47;
                    case 1 -> mask = 92;
                    case 2 -> mask = 19;
                    case 3 -> mask = 125;
                    case 4 -> mask = 43;
                    case 5 -> mask = 30;
                    default -> mask = 96;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            parts[count++] = new String(chars).intern();
            if ((pos += partLength) < blobLength) {
                partLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "\u001bxK\\\u009d\u00f9w\u0002\u00d7>\u0010\u00fa\u0000\u00b8\u0015\u00dca\u00b5\u0003\u0001\u0093\u0013;#\u00d9\u008b\u0001\u00070\u00ae\u00d9\u0087\u009c\u00a4`\r\u0013\u0004\\\u0015\u00cb\u00bf\u00a2\u00d4\u00da\u00c9\u0010\u00b3r";
            blobLength = "\u001bxK\\\u009d\u00f9w\u0002\u00d7>\u0010\u00fa\u0000\u00b8\u0015\u00dca\u00b5\u0003\u0001\u0093\u0013;#\u00d9\u008b\u0001\u00070\u00ae\u00d9\u0087\u009c\u00a4`\r\u0013\u0004\\\u0015\u00cb\u00bf\u00a2\u00d4\u00da\u00c9\u0010\u00b3r".length();
            partLength = '\u0007';
            pos = -1;
            key = 10;
            lastBlob = true;
        }
        encodedStrings = parts;
        decodedStrings = new String[58];
    }

    public static final ClientCapabilities createClientCapabilities() {
        ClientCapabilities capabilities = new ClientCapabilities(createWorkspaceCapabilities(), createTextDocumentCapabilities(), createWindowCapabilities(), null);
        GeneralClientCapabilities general = new GeneralClientCapabilities();
        general.setPositionEncodings(CollectionsKt.listOf(new String[]{decodeString(-14913, 29706), decodeString(-14954, -3874), decodeString(-14947, -18892)}));
        general.setRegularExpressions(new RegularExpressionsCapabilities(decodeString(-14960, 7822), decodeString(-14948, -22285)));
        general.setStaleRequestSupport(new StaleRequestCapabilities(true, CollectionsKt.emptyList()));
        MarkdownCapabilities mc = new MarkdownCapabilities(decodeString(-14923, -3162), decodeString(-14936, -13988));
        mc.setAllowedTags(CollectionsKt.listOf(new String[]{decodeString(-14940, -11413), decodeString(-14933, -13146), decodeString(-14951, 18516), decodeString(-14929, 7258), decodeString(-14937, -23592), decodeString(-14935, 14631), decodeString(-14970, -4254), decodeString(
                -14943, -19966), decodeString(-14922, 28040), decodeString(-14918, 27094), decodeString(-14946, -10205), decodeString(-14959, 15767), decodeString(-14926, 7061), decodeString(-14916, 20629), decodeString(-14939, -29378), "strong", decodeString(-14975, -15361),
                decodeString(-14949, -25987), decodeString(-14919, -12271), decodeString(-14915, -22617), "ul", decodeString(-14958, -18500), decodeString(-14914, -6241), decodeString(-14942, 19033), decodeString(-14969, -11598)}));
        general.setMarkdown(mc);
        capabilities.setGeneral(general);

        return capabilities;
    }

    private static final WorkspaceClientCapabilities createWorkspaceCapabilities() {
        WorkspaceClientCapabilities ws = new WorkspaceClientCapabilities();
        ws.setApplyEdit(true);

        CodeLensWorkspaceCapabilities cl = new CodeLensWorkspaceCapabilities();
        cl.setRefreshSupport(true);
        ws.setCodeLens(cl);

        ws.setConfiguration(true);

        DiagnosticWorkspaceCapabilities diag = new DiagnosticWorkspaceCapabilities();
        diag.setRefreshSupport(true);
        ws.setDiagnostics(diag);

        DidChangeWatchedFilesCapabilities dcwf = new DidChangeWatchedFilesCapabilities();
        dcwf.setDynamicRegistration(true);
        dcwf.setRelativePatternSupport(true);
        ws.setDidChangeWatchedFiles(dcwf);

        ExecuteCommandCapabilities ec = new ExecuteCommandCapabilities();
        ec.setDynamicRegistration(true);
        ws.setExecuteCommand(ec);

        FileOperationsWorkspaceCapabilities fow = new FileOperationsWorkspaceCapabilities();
        fow.setWillCreate(true); fow.setWillDelete(true); fow.setWillRename(true);
        fow.setDidCreate(true); fow.setDidDelete(true); fow.setDidRename(true);
        ws.setFileOperations(fow);

        InlayHintWorkspaceCapabilities ih = new InlayHintWorkspaceCapabilities();
        ih.setRefreshSupport(true);
        ws.setInlayHint(ih);

        SymbolCapabilities sym = new SymbolCapabilities();
        sym.setDynamicRegistration(true);
        sym.setSymbolKind(new SymbolKindCapabilities(SymbolEnums.SYMBOL_KINDS));
        sym.setResolveSupport(new WorkspaceSymbolResolveSupportCapabilities(CollectionsKt.listOf(decodeString(-14930, 15633))));
        ws.setSymbol(sym);

        WorkspaceEditCapabilities we = new WorkspaceEditCapabilities();
        we.setDocumentChanges(true);
        we.setNormalizesLineEndings(true);
        we.setResourceOperations(CollectionsKt.listOf(new String[]{decodeString(-14971, 30128), decodeString(-14955, -26869), decodeString(-14952, 25560)}));
        we.setFailureHandling(decodeString(-14928, -27621));
        we.setChangeAnnotationSupport(null);
        ws.setWorkspaceEdit(we);

        ws.setWorkspaceFolders(true);

        return ws;
    }

    private static final TextDocumentClientCapabilities createTextDocumentCapabilities() {
        TextDocumentClientCapabilities td = new TextDocumentClientCapabilities();

        CodeActionCapabilities ca = new CodeActionCapabilities();
        ca.setDynamicRegistration(true);
        ca.setResolveSupport(new CodeActionResolveSupportCapabilities(CollectionsKt.listOf(decodeString(-14921, -17918))));
        ca.setDataSupport(true);
        ca.setIsPreferredSupport(true);
        ca.setDisabledSupport(true);
        ca.setHonorsChangeAnnotations(true);
        CodeActionLiteralSupportCapabilities cals = new CodeActionLiteralSupportCapabilities();
        CodeActionKindCapabilities cak = new CodeActionKindCapabilities();
        cak.setValueSet(CollectionsKt.listOf(new String[]{"", decodeString(-14934, -455), decodeString(-14932, -15087), decodeString(-14973, 17822), decodeString(-14938, -30285), decodeString(-14976, 27107), decodeString(-14944, 26336), decodeString(-14957, -21828), decodeString(-14972, 32316)}));
        cals.setCodeActionKind(cak);
        ca.setCodeActionLiteralSupport(cals);
        td.setCodeAction(ca);

        CodeLensCapabilities cl = new CodeLensCapabilities();
        cl.setDynamicRegistration(true);
        td.setCodeLens(cl);

        CompletionCapabilities comp = new CompletionCapabilities();
        comp.setDynamicRegistration(true);
        CompletionItemCapabilities ci = new CompletionItemCapabilities();
        comp.setCompletionList(new CompletionListCapabilities(CollectionsKt.listOf(new String[]{decodeString(-14945, -31044), decodeString(-14941, -21293)})));
        ci.setCommitCharactersSupport(false);
        comp.setCompletionItemKind(new CompletionItemKindCapabilities(SymbolEnums.COMPLETION_ITEM_KINDS));
        comp.setContextSupport(true);
        ci.setDeprecatedSupport(true);
        ci.setDocumentationFormat(CollectionsKt.listOf(new String[]{decodeString(-14927, -18618), decodeString(-14950, 21371)}));
        ci.setInsertReplaceSupport(true);
        ci.setLabelDetailsSupport(true);
        ci.setPreselectSupport(false);
        ci.setResolveSupport(new CompletionItemResolveSupportCapabilities(CollectionsKt.listOf(decodeString(-14931, 5158))));
        ci.setSnippetSupport(true);
        ci.setTagSupport(new CompletionItemTagSupportCapabilities(CollectionsKt.listOf(CompletionItemTag.Deprecated)));
        comp.setCompletionItem(ci);
        td.setCompletion(comp);

        ColorProviderCapabilities cp = new ColorProviderCapabilities();
        cp.setDynamicRegistration(true);
        td.setColorProvider(cp);

        DefinitionCapabilities dc = new DefinitionCapabilities();
        dc.setDynamicRegistration(true);
        dc.setLinkSupport(true);
        td.setDefinition(dc);

        DocumentHighlightCapabilities dh = new DocumentHighlightCapabilities();
        dh.setDynamicRegistration(true);
        td.setDocumentHighlight(dh);

        DocumentLinkCapabilities dl = new DocumentLinkCapabilities();
        dl.setDynamicRegistration(true);
        dl.setTooltipSupport(true);
        td.setDocumentLink(dl);

        DocumentSymbolCapabilities ds = new DocumentSymbolCapabilities();
        ds.setDynamicRegistration(true);
        ds.setHierarchicalDocumentSymbolSupport(true);
        ds.setSymbolKind(new SymbolKindCapabilities(SymbolEnums.SYMBOL_KINDS));
        ds.setLabelSupport(true);
        ds.setTagSupport(new SymbolTagSupportCapabilities(SymbolEnums.SYMBOL_TAGS));
        td.setDocumentSymbol(ds);

        FoldingRangeCapabilities fr = new FoldingRangeCapabilities();
        fr.setDynamicRegistration(true);
        fr.setLineFoldingOnly(false);
        FoldingRangeKindSupportCapabilities frks = new FoldingRangeKindSupportCapabilities();
        frks.setValueSet(CollectionsKt.listOf(new String[]{decodeString(-14961, 737), decodeString(-14924, 20849), decodeString(-14953, -7171)}));
        fr.setFoldingRangeKind(frks);
        FoldingRangeSupportCapabilities frs = new FoldingRangeSupportCapabilities();
        frs.setCollapsedText(true);
        fr.setFoldingRange(frs);
        td.setFoldingRange(fr);

        FormattingCapabilities fc = new FormattingCapabilities();
        fc.setDynamicRegistration(true);
        td.setFormatting(fc);

        ImplementationCapabilities ic = new ImplementationCapabilities();
        ic.setDynamicRegistration(true);
        ic.setLinkSupport(true);
        td.setImplementation(ic);

        LinkedEditingRangeCapabilities lc = new LinkedEditingRangeCapabilities();
        lc.setDynamicRegistration(true);
        td.setLinkedEditingRange(lc);

        RangeFormattingCapabilities rf = new RangeFormattingCapabilities();
        rf.setDynamicRegistration(true);
        td.setRangeFormatting(rf);

        OnTypeFormattingCapabilities otf = new OnTypeFormattingCapabilities();
        otf.setDynamicRegistration(false);
        td.setOnTypeFormatting(otf);

        HoverCapabilities hc = new HoverCapabilities();
        hc.setDynamicRegistration(true);
        hc.setContentFormat(CollectionsKt.listOf(new String[]{decodeString(-14920, 4009), decodeString(-14956, 21443)}));
        td.setHover(hc);

        InlayHintCapabilities ihc = new InlayHintCapabilities();
        ihc.setDynamicRegistration(true);
        ihc.setResolveSupport(new InlayHintResolveSupportCapabilities(CollectionsKt.listOf(new String[]{decodeString(-14974, -20038), decodeString(-14962, 31650), decodeString(-14917, -16085)})));
        td.setInlayHint(ihc);

        SelectionRangeCapabilities sr = new SelectionRangeCapabilities();
        sr.setDynamicRegistration(true);
        td.setSelectionRange(sr);

        ReferencesCapabilities rc = new ReferencesCapabilities();
        rc.setDynamicRegistration(true);
        td.setReferences(rc);

        SignatureHelpCapabilities sh = new SignatureHelpCapabilities();
        sh.setDynamicRegistration(true);
        sh.setContextSupport(true);
        SignatureInformationCapabilities si = new SignatureInformationCapabilities();
        si.setActiveParameterSupport(true);
        si.setDocumentationFormat(CollectionsKt.listOf(new String[]{decodeString(-14956, 21443), decodeString(-14920, 4009)}));
        sh.setSignatureInformation(si);
        td.setSignatureHelp(sh);

        SynchronizationCapabilities sync = new SynchronizationCapabilities();
        sync.setDynamicRegistration(true);
        sync.setWillSave(true);
        sync.setDidSave(true);
        td.setSynchronization(sync);

        TypeDefinitionCapabilities taf = new TypeDefinitionCapabilities();
        taf.setDynamicRegistration(true);
        taf.setLinkSupport(true);
        td.setTypeDefinition(taf);

        DiagnosticCapabilities dia = new DiagnosticCapabilities();
        dia.setDynamicRegistration(true);
        dia.setRelatedDocumentSupport(true);
        td.setDiagnostic(dia);

        PublishDiagnosticsCapabilities pd = new PublishDiagnosticsCapabilities();
        pd.setCodeDescriptionSupport(true);
        pd.setDataSupport(true);
        pd.setRelatedInformation(true);
        pd.setTagSupport(Either.forRight(new DiagnosticsTagSupport(SymbolEnums.DIAGNOSTIC_TAGS)));
        pd.setVersionSupport(true);
        td.setPublishDiagnostics(pd);

        TypeHierarchyCapabilities th = new TypeHierarchyCapabilities();
        th.setDynamicRegistration(true);
        td.setTypeHierarchy(th);

        CallHierarchyCapabilities cah = new CallHierarchyCapabilities();
        cah.setDynamicRegistration(true);
        td.setCallHierarchy(cah);

        RenameCapabilities rna = new RenameCapabilities();
        rna.setDynamicRegistration(true);
        rna.setPrepareSupport(true);
        rna.setPrepareSupportDefaultBehavior(PrepareSupportDefaultBehavior.Identifier);
        rna.setHonorsChangeAnnotations(true);
        td.setRename(rna);

        LinkedEditingRangeCapabilities ledr = new LinkedEditingRangeCapabilities();
        ledr.setDynamicRegistration(true);
        td.setLinkedEditingRange(ledr);

        SemanticTokensCapabilities st = new SemanticTokensCapabilities();
        st.setDynamicRegistration(true);
        SemanticTokensClientCapabilitiesRequests stcr = new SemanticTokensClientCapabilitiesRequests();
        SemanticTokensClientCapabilitiesRequestsFull stcf = new SemanticTokensClientCapabilitiesRequestsFull();
        stcf.setDelta(true);
        stcr.setFull(Either.forRight(stcf));
        stcr.setRange(Either.forLeft(false));
        st.setRequests(stcr);
        st.setTokenTypes(SemanticTokenTypes.registeredNames());
        st.setTokenModifiers(SemanticTokenModifiers.registeredNames());
        st.setFormats(CollectionsKt.listOf(decodeString(-14925, 16004)));
        st.setOverlappingTokenSupport(true);
        st.setMultilineTokenSupport(true);
        st.setServerCancelSupport(true);
        st.setAugmentsSyntaxTokens(true);
        td.setSemanticTokens(st);

        return td;
    }

    private static final WindowClientCapabilities createWindowCapabilities() {
        WindowClientCapabilities w = new WindowClientCapabilities();
        w.setWorkDoneProgress(true);

        ShowDocumentCapabilities ss = new ShowDocumentCapabilities();
        ss.setSupport(true);
        w.setShowDocument(ss);

        WindowShowMessageRequestCapabilities smrc = new WindowShowMessageRequestCapabilities();
        WindowShowMessageRequestActionItemCapabilities sd = new WindowShowMessageRequestActionItemCapabilities();
        sd.setAdditionalPropertiesSupport(true);
        smrc.setMessageActionItem(sd);
        w.setShowMessage(smrc);

        return w;
    }

    // Decodes the table entry selected by id with the given seed and caches the result.
    private static final String decodeString(int id, int seed) {
        int index = (id ^ 0xffffc5b7) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0 -> shift = 53;
                case 1 -> shift = 202;
                case 2 -> shift = 232;
                case 3 -> shift = 117;
                case 4 -> shift = 153;
                case 5 -> shift = 209;
                case 6 -> shift = 20;
                case 7 -> shift = 48;
                case 8 -> shift = 203;
                case 9 -> shift = 164;
                case 10 -> shift = 12;
                case 11 -> shift = 227;
                case 12 -> shift = 246;
                case 13 -> shift = 98;
                case 14 -> shift = 58;
                case 15 -> shift = 27;
                case 16 -> shift = 77;
                case 17 -> shift = 241;
                case 18 -> shift = 213;
                case 19 -> shift = 62;
                case 20 -> shift = 155;
                case 21 -> shift = 107;
                case 22 -> shift = 49;
                case 23 -> shift = 134;
                case 24 -> shift = 104;
                case 25 -> shift = 39;
                case 26 -> shift = 3;
                case 27 -> shift = 2;
                case 28 -> shift = 146;
                case 29 -> shift = 195;
                case 30 -> shift = 6;
                case 31 -> shift = 191;
                case 32 -> shift = 65;
                case 33 -> shift = 234;
                case 34 -> shift = 190;
                case 35 -> shift = 185;
                case 36 -> shift = 38;
                case 37 -> shift = 159;
                case 38 -> shift = 229;
                case 39 -> shift = 130;
                case 40 -> shift = 163;
                case 41 -> shift = 1;
                case 42 -> shift = 116;
                case 43 -> shift = 248;
                case 44 -> shift = 168;
                case 45 -> shift = 40;
                case 46 -> shift = 56;
                case 47 -> shift = 207;
                case 48 -> shift = 51;
                case 49 -> shift = 204;
                case 50 -> shift = 76;
                case 51 -> shift = 18;
                case 52 -> shift = 205;
                case 53 -> shift = 149;
                case 54 -> shift = 72;
                case 55 -> shift = 138;
                case 56 -> shift = 192;
                case 57 -> shift = 94;
                case 58 -> shift = 243;
                case 59 -> shift = 96;
                case 60 -> shift = 160;
                case 61 -> shift = 26;
                case 62 -> shift = 112;
                case 63 -> shift = 157;
                case 64 -> shift = 8;
                case 65 -> shift = 249;
                case 66 -> shift = 197;
                case 67 -> shift = 43;
                case 68 -> shift = 127;
                case 69 -> shift = 150;
                case 70 -> shift = 201;
                case 71 -> shift = 102;
                case 72 -> shift = 70;
                case 73 -> shift = 92;
                case 74 -> shift = 28;
                case 75 -> shift = 106;
                case 76 -> shift = 200;
                case 77 -> shift = 156;
                case 78 -> shift = 23;
                case 79 -> shift = 84;
                case 80 -> shift = 74;
                case 81 -> shift = 216;
                case 82 -> shift = 147;
                case 83 -> shift = 144;
                case 84 -> shift = 221;
                case 85 -> shift = 124;
                case 86 -> shift = 95;
                case 87 -> shift = 217;
                case 88 -> shift = 111;
                case 89 -> shift = 87;
                case 90 -> shift = 82;
                case 91 -> shift = 93;
                case 92 -> shift = 244;
                case 93 -> shift = 225;
                case 94 -> shift = 118;
                case 95 -> shift = 115;
                case 96 -> shift = 15;
                case 97 -> shift = 170;
                case 98 -> shift = 126;
                case 99 -> shift = 141;
                case 100 -> shift = 196;
                case 101 -> shift = 245;
                case 102 -> shift = 110;
                case 103 -> shift = 45;
                case 104 -> shift = 215;
                case 105 -> shift = 165;
                case 106 -> shift = 158;
                case 107 -> shift = 78;
                case 108 -> shift = 108;
                case 109 -> shift = 187;
                case 110 -> shift = 250;
                case 111 -> shift = 0;
                case 112 -> shift = 247;
                case 113 -> shift = 211;
                case 114 -> shift = 251;
                case 115 -> shift = 14;
                case 116 -> shift = 145;
                case 117 -> shift = 176;
                case 118 -> shift = 169;
                case 119 -> shift = 42;
                case 120 -> shift = 142;
                case 121 -> shift = 208;
                case 122 -> shift = 99;
                case 123 -> shift = 222;
                case 124 -> shift = 212;
                case 125 -> shift = 135;
                case 126 -> shift = 9;
                case 127 -> shift = 180;
                case 128 -> shift = 52;
                case 129 -> shift = 46;
                case 130 -> shift = 88;
                case 131 -> shift = 231;
                case 132 -> shift = 90;
                case 133 -> shift = 41;
                case 134 -> shift = 148;
                case 135 -> shift = 219;
                case 136 -> shift = 242;
                case 137 -> shift = 59;
                case 138 -> shift = 113;
                case 139 -> shift = 30;
                case 140 -> shift = 29;
                case 141 -> shift = 223;
                case 142 -> shift = 121;
                case 143 -> shift = 182;
                case 144 -> shift = 172;
                case 145 -> shift = 235;
                case 146 -> shift = 34;
                case 147 -> shift = 81;
                case 148 -> shift = 237;
                case 149 -> shift = 194;
                case 150 -> shift = 60;
                case 151 -> shift = 210;
                case 152 -> shift = 177;
                case 153 -> shift = 193;
                case 154 -> shift = 224;
                case 155 -> shift = 109;
                case 156 -> shift = 80;
                case 157 -> shift = 7;
                case 158 -> shift = 79;
                case 159 -> shift = 133;
                case 160 -> shift = 4;
                case 161 -> shift = 97;
                case 162 -> shift = 214;
                case 163 -> shift = 240;
                case 164 -> shift = 230;
                case 165 -> shift = 55;
                case 166 -> shift = 114;
                case 167 -> shift = 184;
                case 168 -> shift = 17;
                case 169 -> shift = 61;
                case 170 -> shift = 132;
                case 171 -> shift = 173;
                case 172 -> shift = 167;
                case 173 -> shift = 35;
                case 174 -> shift = 233;
                case 175 -> shift = 186;
                case 176 -> shift = 103;
                case 177 -> shift = 152;
                case 178 -> shift = 252;
                case 179 -> shift = 85;
                case 180 -> shift = 179;
                case 181 -> shift = 125;
                case 182 -> shift = 67;
                case 183 -> shift = 66;
                case 184 -> shift = 21;
                case 185 -> shift = 100;
                case 186 -> shift = 188;
                case 187 -> shift = 198;
                case 188 -> shift = 206;
                case 189 -> shift = 69;
                case 190 -> shift = 239;
                case 191 -> shift = 33;
                case 192 -> shift = 119;
                case 193 -> shift = 175;
                case 194 -> shift = 5;
                case 195 -> shift = 181;
                case 196 -> shift = 228;
                case 197 -> shift = 73;
                case 198 -> shift = 254;
                case 199 -> shift = 139;
                case 200 -> shift = 63;
                case 201 -> shift = 86;
                case 202 -> shift = 68;
                case 203 -> shift = 32;
                case 204 -> shift = 131;
                case 205 -> shift = 64;
                case 206 -> shift = 174;
                case 207 -> shift = 255;
                case 208 -> shift = 13;
                case 209 -> shift = 24;
                case 210 -> shift = 122;
                case 211 -> shift = 10;
                case 212 -> shift = 171;
                case 213 -> shift = 199;
                case 214 -> shift = 189;
                case 215 -> shift = 238;
                case 216 -> shift = 71;
                case 217 -> shift = 19;
                case 218 -> shift = 253;
                case 219 -> shift = 47;
                case 220 -> shift = 226;
                case 221 -> shift = 89;
                case 222 -> shift = 105;
                case 223 -> shift = 54;
                case 224 -> shift = 25;
                case 225 -> shift = 140;
                case 226 -> shift = 183;
                case 227 -> shift = 44;
                case 228 -> shift = 137;
                case 229 -> shift = 57;
                case 230 -> shift = 128;
                case 231 -> shift = 75;
                case 232 -> shift = 178;
                case 233 -> shift = 37;
                case 234 -> shift = 151;
                case 235 -> shift = 161;
                case 236 -> shift = 166;
                case 237 -> shift = 83;
                case 238 -> shift = 129;
                case 239 -> shift = 154;
                case 240 -> shift = 136;
                case 241 -> shift = 220;
                case 242 -> shift = 101;
                case 243 -> shift = 16;
                case 244 -> shift = 36;
                case 245 -> shift = 123;
                case 246 -> shift = 91;
                case 247 -> shift = 218;
                case 248 -> shift = 31;
                case 249 -> shift = 22;
                case 250 -> shift = 11;
                case 251 -> shift = 162;
                case 252 -> shift = 236;
                case 253 -> shift = 120;
                case 254 -> shift = 50;
                default -> shift = 143;
            }

            int evenKey = (seed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }

            int oddKey = ((seed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }

            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }

            decodedStrings[index] = new String(chars).intern();
        }

        return decodedStrings[index];
    }
}
