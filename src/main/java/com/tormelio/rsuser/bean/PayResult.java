/*
 * Splits a payment result string into its resultStatus, memo and result values. It finds each key,
 * takes the text up to the next key and drops the closing brace. memo is read only by toString.
 */
package com.tormelio.rsuser.bean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果, 原始串形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    /**
     * Matches a key at the start of the string or right after a semicolon, with optional spaces,
     * followed by "={". The start of each match marks where the previous value ends.
     */
    private static final Pattern KEY = Pattern.compile("(?:^|;)\\s*(resultStatus|memo|result)=\\{");

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // Null input leaves all three values null, and so does a string in which no key matches.
        if (rawResult == null) {
            return;
        }
        Matcher matcher = KEY.matcher(rawResult);
        String key = null;
        int valueStart = 0;
        while (matcher.find()) {
            if (key != null) {
                // For "resultStatus={9000};memo={};result={ok}", the raw slices are "9000}", then
                // "}", then "ok}" from the tail.
                setValue(key, rawResult.substring(valueStart, matcher.start()));
            }
            key = matcher.group(1);
            valueStart = matcher.end();
        }
        if (key != null) {
            setValue(key, rawResult.substring(valueStart));
        }
    }

    /**
     * value 为 "={" 之后到下一个键之前的文字, 去掉末尾的 "}"
     */
    private void setValue(String key, String value) {
        value = value.trim();
        // Only one trailing brace is removed, so "9000}" becomes "9000" and "}" becomes an empty
        // string.
        if (value.endsWith("}")) {
            value = value.substring(0, value.length() - 1);
        }
        // If a key appears twice, its last value wins.
        if ("resultStatus".equals(key)) {
            resultStatus = value;
        } else if ("memo".equals(key)) {
            memo = value;
        } else {
            result = value;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
