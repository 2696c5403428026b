/*
 * Small string helpers: a blank check and building HTML font-color markup from two parts.
 */
package com.tormelio.rsuser.utils;

/**
 * 字符串工具类
 */

public class StringUtil {
    /**
     * 判空
     */
    public static boolean isEmpty(String str) {
        // Strings made only of whitespace count as empty, as does null.
        return str == null || str.trim().equals("");
    }


    /**
     * 拼接字符串，两段字符串分别染成给定的颜色
     *
     * @param str1 前半部分
     * @param str2 后半部分
     * @return 格式化后的字符串
     */
    public static String getColorString(String str1, String str2, String color1, String color2) {
        //直接调用HTML网页的着色方法
        String changetext = "<font color=" + color1 + ">" + str1 + "</font> ";
        // A null second part is left out, but the space after the first font tag is always there.
        // Neither the text nor the colors are escaped.
        if (str2 != null) {
            changetext = changetext + "<font color=" + color2 + ">" + str2 + "</font>";
        }

        return changetext;
    }

}
