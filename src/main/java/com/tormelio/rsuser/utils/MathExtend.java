/*
 * Does decimal arithmetic on numbers passed and returned as strings, going through BigDecimal so
 * results carry no binary floating-point error; every operation sends its inputs through one
 * parser.
 */
package com.tormelio.rsuser.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额的精确计算，参数和结果都是十进制字符串，空值按 0 计算
 */
public class MathExtend {
    private MathExtend() {
    }

    private static BigDecimal toDecimal(String value) {
        if (value == null || value.trim().length() == 0) {
            return BigDecimal.ZERO;
        }
        // Trimming accepts padded input such as " 1.50 "; any other non-numeric text makes the
        // BigDecimal constructor throw NumberFormatException.
        return new BigDecimal(value.trim());
    }

    public static String add(String v1, String v2) {
        return toDecimal(v1).add(toDecimal(v2)).toPlainString();
    }

    public static String subtract(String v1, String v2) {
        return toDecimal(v1).subtract(toDecimal(v2)).toPlainString();
    }

    public static String multiply(String v1, String v2) {
        // toPlainString avoids exponent notation: "0.0001" times "0.001" comes out as "0.0000001",
        // not "1E-7".
        return toDecimal(v1).multiply(toDecimal(v2)).toPlainString();
    }

    /**
     * 四舍五入
     *
     * @param value 数值
     * @param scale 保留的小数位数
     */
    public static String round(String value, int scale) {
        // HALF_UP rounds ties away from zero, so "2.345" at scale 2 gives "2.35" and "-2.345"
        // gives "-2.35"; a larger scale pads with zeros, so "1" gives "1.00".
        return toDecimal(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
