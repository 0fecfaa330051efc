// Stand-in language server (LSP4J, over standard input and output) for what none of the real peers does. It tells the user
// (window/showMessage) of each document, full text, willSave, didSave (with text), *.txt file operation, folder change and
// watched *.json change it receives; its will* answers insert "will create|delete [names]" atop the open documents; on
// commands it reports a cancellable progress, puts a document's first line in upper case through workspace/applyEdit or
// asks for a refresh; its symbols are each line's first word, its links the URLs, its colours the #rrggbb codes, presented
// by their label alone.
package standin.server;

import org.eclipse.lsp4j.*;
import org.eclipse.lsp4j.jsonrpc.Launcher;
import org.eclipse.lsp4j.jsonrpc.messages.Either;
import org.eclipse.lsp4j.services.LanguageClient;
import org.eclipse.lsp4j.services.LanguageClientAware;
import org.eclipse.lsp4j.services.LanguageServer;
import org.eclipse.lsp4j.services.TextDocumentService;
import org.eclipse.lsp4j.services.WorkspaceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInLanguageServer implements LanguageServer, LanguageClientAware {
    private LanguageClient client;
    private final Map<String, CompletableFuture<Object>> progresses = new ConcurrentHashMap<>();
    private final Map<String, String> texts = new ConcurrentHashMap<>();
    private String folder = "no folder";
    private String folderUri;

    public static void main(String[] args) throws Exception {
        StandInLanguageServer server = new StandInLanguageServer();
        Launcher<LanguageClient> launcher = Launcher.createLauncher(server, LanguageClient.class, System.in, System.out);
        server.connect(launcher.getRemoteProxy());
        launcher.startListening().get();
        System.exit(0);
    }

    @Override
    public void connect(LanguageClient client) {
        this.client = client;
    }

    @Override
    public CompletableFuture<InitializeResult> initialize(InitializeParams params) {
        if (params.getWorkspaceFolders() != null && !params.getWorkspaceFolders().isEmpty()) {
            folder = params.getWorkspaceFolders().get(0).getName();
            folderUri = params.getWorkspaceFolders().get(0).getUri();
        }
        ServerCapabilities capabilities = new ServerCapabilities();
        TextDocumentSyncOptions sync = new TextDocumentSyncOptions();
        sync.setOpenClose(true);
        sync.setChange(TextDocumentSyncKind.Full);
        sync.setWillSave(true);
        sync.setSave(new SaveOptions(true));
        capabilities.setTextDocumentSync(sync);
        FileOperationOptions txt = new FileOperationOptions(List.of(new FileOperationFilter(new FileOperationPattern("**/*.txt"), "file")));
        FileOperationsServerCapabilities operations = new FileOperationsServerCapabilities();
        operations.setWillCreate(txt);
        operations.setDidCreate(txt);
        operations.setWillDelete(txt);
        operations.setDidDelete(txt);
        operations.setDidRename(txt);
        capabilities.setWorkspace(new WorkspaceServerCapabilities());
        capabilities.getWorkspace().setFileOperations(operations);
        capabilities.setDocumentSymbolProvider(true);
        capabilities.setDocumentLinkProvider(new DocumentLinkOptions());
        capabilities.setColorProvider(true);
        capabilities.setExecuteCommandProvider(new ExecuteCommandOptions(List.of("standin.progress", "standin.refresh")));
        return CompletableFuture.completedFuture(new InitializeResult(capabilities, new ServerInfo("stand-in", "1")));
    }

    @Override
    public void initialized(InitializedParams params) {
        if (folderUri == null) return;
        FileSystemWatcher json = new FileSystemWatcher(Either.forRight(new RelativePattern(Either.forRight(folderUri), "*.json")));
        client.registerCapability(new RegistrationParams(List.of(new Registration("folders", "workspace/didChangeWorkspaceFolders"),
            new Registration("json", "workspace/didChangeWatchedFiles", new DidChangeWatchedFilesRegistrationOptions(List.of(json))))));
    }

    private void tell(String message) {
        client.showMessage(new MessageParams(MessageType.Info, message));
    }

    private static String name(String uri) {
        return uri.substring(uri.lastIndexOf('/') + 1);
    }

    private CompletableFuture<WorkspaceEdit> insertAtop(String line) {
        Map<String, List<TextEdit>> changes = new HashMap<>();
        for (String uri : texts.keySet()) changes.put(uri, List.of(new TextEdit(new Range(new Position(0, 0), new Position(0, 0)), line + "\n")));
        return CompletableFuture.completedFuture(new WorkspaceEdit(changes));
    }

    @Override
    public CompletableFuture<Object> shutdown() {
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public void exit() {
        // Always exits with code 0, even when no shutdown request came first, where the protocol
        // calls for code 1.
        System.exit(0);
    }

    @Override
    public void cancelProgress(WorkDoneProgressCancelParams params) {
        CompletableFuture<Object> progress = progresses.remove(params.getToken().getLeft());
        if (progress != null) progress.complete("cancelled " + params.getToken().getLeft());
    }

    @Override
    public TextDocumentService getTextDocumentService() {
        return new TextDocumentService() {
            @Override
            public void didOpen(DidOpenTextDocumentParams params) {
                String uri = params.getTextDocument().getUri();
                texts.put(uri, params.getTextDocument().getText());
                tell("opened " + name(uri) + " in " + folder);
            }

            @Override
            public void didChange(DidChangeTextDocumentParams params) {
                String text = params.getContentChanges().get(params.getContentChanges().size() - 1).getText();
                texts.put(params.getTextDocument().getUri(), text);
                tell("text of " + name(params.getTextDocument().getUri()) + ": " + text);
            }

            @Override
            public void didClose(DidCloseTextDocumentParams params) {
                texts.remove(params.getTextDocument().getUri());
                tell("closed " + name(params.getTextDocument().getUri()));
            }

            @Override
            public void willSave(WillSaveTextDocumentParams params) {
                tell("willSave " + name(params.getTextDocument().getUri()) + " " + params.getReason());
            }

            @Override
            public void didSave(DidSaveTextDocumentParams params) {
                tell("didSave " + name(params.getTextDocument().getUri()) + ": " + params.getText());
            }

            @Override
            public CompletableFuture<List<Either<SymbolInformation, DocumentSymbol>>> documentSymbol(DocumentSymbolParams params) {
                String uri = params.getTextDocument().getUri();
                List<Either<SymbolInformation, DocumentSymbol>> symbols = new ArrayList<>();
                matches(uri, "^\\w+", (range, word) -> symbols.add(Either.forLeft(new SymbolInformation(word, SymbolKind.Key, new Location(uri, range)))));
                return CompletableFuture.completedFuture(symbols);
            }

            @Override
            public CompletableFuture<List<DocumentLink>> documentLink(DocumentLinkParams params) {
                List<DocumentLink> links = new ArrayList<>();
                matches(params.getTextDocument().getUri(), "https?://\\S+", (range, url) -> links.add(new DocumentLink(range, url, null, "Open " + url)));
                return CompletableFuture.completedFuture(links);
            }

            @Override
            public CompletableFuture<List<ColorInformation>> documentColor(DocumentColorParams params) {
                List<ColorInformation> colors = new ArrayList<>();
                matches(params.getTextDocument().getUri(), "#\\p{XDigit}{6}", (range, code) -> {
                    int rgb = Integer.parseInt(code.substring(1), 16);
                    colors.add(new ColorInformation(range, new Color((rgb >> 16) / 255.0, (rgb >> 8 & 255) / 255.0, (rgb & 255) / 255.0, 1)));
                });
                return CompletableFuture.completedFuture(colors);
            }

            @Override
            public CompletableFuture<List<ColorPresentation>> colorPresentation(ColorPresentationParams params) {
                Color c = params.getColor();
                String label = String.format("#%02x%02x%02x", Math.round(c.getRed() * 255), Math.round(c.getGreen() * 255), Math.round(c.getBlue() * 255));
                return CompletableFuture.completedFuture(List.of(new ColorPresentation(label)));
            }
        };
    }

    private void matches(String uri, String regex, BiConsumer<Range, String> consumer) {
        String[] lines = texts.getOrDefault(uri, "").split("\n", -1);
        for (int line = 0; line < lines.length; line++) {
            Matcher m = Pattern.compile(regex).matcher(lines[line]);
            while (m.find()) consumer.accept(new Range(new Position(line, m.start()), new Position(line, m.end())), m.group());
        }
    }

    @Override
    public WorkspaceService getWorkspaceService() {
        return new WorkspaceService() {
            @Override
            public CompletableFuture<Object> executeCommand(ExecuteCommandParams params) {
                String name = String.valueOf(params.getArguments().isEmpty() ? "work" : params.getArguments().get(0)).replace("\"", "");
                if (params.getCommand().equals("standin.upperCase")) {
                    String text = texts.getOrDefault(name, "");
                    String firstLine = text.split("\n", -1)[0];
                    TextEdit edit = new TextEdit(new Range(new Position(0, 0), new Position(0, firstLine.length())), firstLine.toUpperCase());
                    return client.applyEdit(new ApplyWorkspaceEditParams(new WorkspaceEdit(Map.of(name, List.of(edit))))).thenApply(r -> r.isApplied());
                }
                if (params.getCommand().equals("standin.refresh")) {
                    return client.refreshSemanticTokens().thenApply(v -> "refreshed");
                }
                CompletableFuture<Object> result = new CompletableFuture<>();
                progresses.put(name, result);
                client.createProgress(new WorkDoneProgressCreateParams(Either.forLeft(name))).thenRun(() -> {
                    WorkDoneProgressBegin begin = new WorkDoneProgressBegin();
                    begin.setTitle(name);
                    begin.setCancellable(true);
                    client.notifyProgress(new ProgressParams(Either.forLeft(name), Either.forLeft(begin)));
                });
                return result;
            }

            @Override
            public void didChangeConfiguration(DidChangeConfigurationParams params) {
            }

            @Override
            public void didChangeWatchedFiles(DidChangeWatchedFilesParams params) {
                for (FileEvent event : params.getChanges()) tell("watched " + event.getType() + " " + name(event.getUri()));
            }

            @Override
            public CompletableFuture<WorkspaceEdit> willCreateFiles(CreateFilesParams params) {
                return insertAtop("will create " + params.getFiles().stream().map(f -> name(f.getUri())).toList());
            }

            @Override
            public CompletableFuture<WorkspaceEdit> willDeleteFiles(DeleteFilesParams params) {
                return insertAtop("will delete " + params.getFiles().stream().map(f -> name(f.getUri())).toList());
            }

            @Override
            public void didCreateFiles(CreateFilesParams params) {
                params.getFiles().forEach(f -> tell("didCreate " + name(f.getUri())));
            }

            @Override
            public void didDeleteFiles(DeleteFilesParams params) {
                params.getFiles().forEach(f -> tell("didDelete " + name(f.getUri())));
            }

            @Override
            public void didRenameFiles(RenameFilesParams params) {
                params.getFiles().forEach(f -> tell("didRename " + name(f.getOldUri()) + " -> " + name(f.getNewUri())));
            }

            @Override
            public void didChangeWorkspaceFolders(DidChangeWorkspaceFoldersParams params) {
                tell("folders added " + params.getEvent().getAdded().stream().map(WorkspaceFolder::getName).toList());
            }
        };
    }
}
