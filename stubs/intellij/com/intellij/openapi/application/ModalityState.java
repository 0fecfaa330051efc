// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.application;

public final class ModalityState {
    public static final ModalityState NON_MODAL = new ModalityState();
    private static final ModalityState ANY = new ModalityState();

    private ModalityState() {
    }

    public static ModalityState any() {
        return ANY;
    }

    /**
     * Always NON_MODAL; the platform varies it.
     */
    public static ModalityState defaultModalityState() {
        return NON_MODAL;
    }
}
