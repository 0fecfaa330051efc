package dev.ide.lsp.impl;

public interface ServerInfo2 {

    public abstract String getName();

    public abstract String getVersion();
}
