package dev.ide.lsp.impl;

import com.intellij.openapi.diagnostic.Logger;

public final class ImplLogHolder {

    private static final Logger LOG;

    static {
        // The logger category is stored encoded and decoded here in place
        char[] chars = "-=3ayY2ow?s2\u001d\u0001})x~:C\u0001".toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 42;
                    break;
                case 1:
                    mask = 125;
                    break;
                case 2:
                    mask = 114;
                    break;
                case 3:
                    mask = 51;
                    break;
                case 4:
                    mask = 115;
                    break;
                case 5:
                    mask = 23;
                    break;
                default:
                    mask = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (36 ^ mask));
            i++;
        } while (i < chars.length);
        LOG = Logger.getInstance(new String(chars).intern());
    }

    public static final Logger getLog() {
        return LOG;
    }
}
