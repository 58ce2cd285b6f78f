/*
 * Provides double addition and subtraction done in decimal, and a dp to pixel conversion that uses
 * the screen density.
 */
package com.jy.patient.android.utils;

import android.content.Context;

import java.math.BigDecimal;

/**
 * 精确的加减运算和尺寸换算
 */
public class Utils {

    /**
     * 精确加法
     */
    public static double add(double v1, double v2) {
        // Each value is turned into its shortest decimal string before the sum is taken. For
        // example, add(0.1, 0.2) gives 0.3, where plain double addition gives 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 精确减法
     */
    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds non-negative results to the nearest pixel: 10dp at
        // density 2.75 is 27.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
