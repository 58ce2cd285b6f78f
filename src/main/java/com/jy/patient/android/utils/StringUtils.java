/*
 * Formatting and building helpers for strings: two-decimal numbers, random alphanumeric strings
 * and joining a list with a separator.
 */
package com.jy.patient.android.utils;

import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 字符串工具
 */
public class StringUtils {
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * 保留两位小数
     */
    public static String doublePoint(double value) {
        // Locale.US forces '.' as the decimal separator; for example, 1.5 gives "1.50".
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * 药包类型编号转显示文字
     */
    public static String getMedicinePackType(String code) {
        return "类型" + code;
    }

    /**
     * 指定长度的随机字母数字串
     */
    public static String getStringRandom(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // A length of zero or less yields an empty string.
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 用分隔符把列表连成一个字符串
     */
    public static String listToString(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        // An empty list gives "", and a null element is appended as "null".
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
