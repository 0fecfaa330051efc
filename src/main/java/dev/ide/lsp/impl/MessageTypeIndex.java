/*
 * Holds an array indexed by MessageType ordinal and sized to every constant, so any type not set
 * below reads as 0.
 */
package dev.ide.lsp.impl;

import org.eclipse.lsp4j.MessageType;

// Maps MessageType ordinals to switch cases: Error -> 1, Warning -> 2, Info -> 3
public final class MessageTypeIndex {

    public static final int[] ORDINAL_MAP;

    static {
        int[] map = new int[MessageType.values().length];
        try {
            // Each slot is filled inside its own try, so a constant missing at run time leaves
            // only that slot 0 and the rest still get set.
            map[MessageType.Error.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[MessageType.Warning.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[MessageType.Info.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        ORDINAL_MAP = map;
    }
}
