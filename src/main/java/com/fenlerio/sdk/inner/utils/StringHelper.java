/*
 * Reads an input stream to its end, decodes it as UTF-8 text and then closes the stream.
 */
package com.fenlerio.sdk.inner.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取输入流为字符串
 */
public class StringHelper {
    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // All bytes are decoded at once, so a multi-byte character split across two 4096-byte
        // reads is not broken.
        return out.toString("UTF-8");
    }
}
