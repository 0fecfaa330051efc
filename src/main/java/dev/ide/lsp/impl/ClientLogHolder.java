package dev.ide.lsp.impl;

import com.intellij.openapi.diagnostic.Logger;

public final class ClientLogHolder {

    private static final Logger LOG;

    static {
        // The logger category is stored encoded and decoded here in place
        char[] chars = "6Q\u001eBN\u001e^t\u001b\u0012P\u0005ZmfEUW\u000c\u001dd{A".toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 95;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 126;
                    break;
                case 4:
                    mask = 42;
                    break;
                case 5:
                    mask = 62;
                    break;
                default:
                    mask = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (74 ^ mask));
            i++;
        } while (i < chars.length);
        LOG = Logger.getInstance(new String(chars).intern());
    }

    public static final Logger getLog() {
        return LOG;
    }
}
