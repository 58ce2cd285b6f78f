/*
 * Parses time strings into Date and subtracts two Dates.
 */
package com.jy.patient.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间字符串转换和时间差
 */
public class TimeUtils {

    /**
     * 按格式把字符串转成Date
     */
    public static Date stringToDate(String strTime, String formatType) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        // ParseException is passed to the caller, unlike the DateTimeUtil parsers, which log it
        // and return a default.
        return formatter.parse(strTime);
    }

    /**
     * 两个时间相差的毫秒数（end - start）
     */
    public static long getTime(Date end, Date start) {
        // Positive when end is later than start.
        return end.getTime() - start.getTime();
    }
}
