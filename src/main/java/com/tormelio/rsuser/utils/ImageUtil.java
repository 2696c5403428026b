/*
 * Reads a whole file into memory and returns its bytes as one Base64 string, giving an empty
 * string instead of an exception when the file can't be opened or read.
 */
package com.tormelio.rsuser.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具
 */
public class ImageUtil {
    public static final String TAG = "ImageUtil";

    private ImageUtil() {
    }

    /**
     * 文件内容的 Base64 编码（不带 data: 前缀），读取失败时返回 ""
     */
    public static String getImageBinary(File file) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies 8 KB at a time until read returns -1 at end of file; a 20000-byte file takes
            // three passes of 8192, 8192 and 3616 bytes.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            MyLog.d(TAG, "读取图片失败:" + e);
            // The finally block still closes the stream before this empty result is returned, so
            // an empty file and a failed read both end as "".
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        // NO_WRAP keeps the result on a single line, without the line breaks the default flag
        // inserts every 76 characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
