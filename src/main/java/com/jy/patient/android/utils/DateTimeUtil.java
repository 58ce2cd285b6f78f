/*
 * Computes day, yesterday and week boundaries as epoch millis in the device's default time zone,
 * and also offers formatting, parsing and current-date fields. Each boundary moves a Calendar to
 * the right day and then applies setDayStart or setDayEnd. Weeks always run Monday to Sunday
 * through getWeekMonday, whatever the locale's first day of the week is.
 */
package com.jy.patient.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期时间工具，时间均为毫秒时间戳
 */
public class DateTimeUtil {
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 今天0点
     */
    public static Long dayTimeInMillis() {
        return dayTimeInMillis(System.currentTimeMillis());
    }

    /**
     * 所在日期的0点
     */
    public static Long dayTimeInMillis(Long time) {
        // The Calendar uses the default zone, so the same timestamp can map to a different
        // midnight on a device set to another zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        setDayStart(calendar);
        return calendar.getTimeInMillis();
    }

    /**
     * 今天23:59:59.999
     */
    public static Long dayTimeInEnd() {
        return getFinallyDate(new Date());
    }

    /**
     * 所在日期的23:59:59.999
     */
    public static Long getFinallyDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        setDayEnd(calendar);
        return calendar.getTimeInMillis();
    }

    /**
     * 昨天0点
     */
    public static Long yestorStartDayTime() {
        Calendar calendar = Calendar.getInstance();
        // Adding on DAY_OF_MONTH carries across month and year ends, so on the first of a month
        // this lands on the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        setDayStart(calendar);
        return calendar.getTimeInMillis();
    }

    /**
     * 昨天23:59:59.999
     */
    public static Long yestorEndDayTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        setDayEnd(calendar);
        return calendar.getTimeInMillis();
    }

    /**
     * 本周一0点
     */
    public static Long getTimesLongWeekmorning() {
        Calendar calendar = getWeekMonday();
        setDayStart(calendar);
        return calendar.getTimeInMillis();
    }

    /**
     * 本周日23:59:59.999
     */
    public static Long getTimesWeeknight() {
        Calendar calendar = getWeekMonday();
        // Monday plus 6 days is Sunday of the same week; the month rolls over if needed.
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        setDayEnd(calendar);
        return calendar.getTimeInMillis();
    }

    /**
     * "年-月-日 时:分" 转时间戳，格式不对时返回null。设备上报两位年份（如 "24-5-17 9:30"），补全为现在之前80年到之后20年内的年份；四位年份原样使用
     */
    public static Long timeOfStrToLong(String time) {
        try {
            // A new formatter is created per call, so no SimpleDateFormat instance is shared
            // between threads.
            return new SimpleDateFormat("yy-MM-dd HH:mm").parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 时间戳转 "yyyy-MM-dd HH:mm:ss"
     */
    public static String timeStampToTime(Long time) {
        return timeToString(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 时间戳按格式转字符串
     */
    public static String timeToString(Long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * 时间戳是星期几："星期一" … "星期日"
     */
    public static String getWhatDay(Long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY), so subtracting 1 indexes WEEK_DAYS,
        // which starts at 星期日.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 本周周一到周日的日期，"月/日"
     */
    public static List<String> getTimeInterval() {
        List<String> list = new ArrayList<>();
        Calendar calendar = getWeekMonday();
        for (int i = 0; i < 7; i++) {
            // MONTH is zero-based, hence the +1. A week that crosses a month end continues at
            // "month+1/1".
            list.add((calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 月份，1-12
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int getSecond() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    /**
     * 现在到结束时间（"yyyy-MM-dd HH:mm:ss"）的毫秒数，已过或格式不对时为0
     */
    public static long towTimeMillisDif(String endTime) {
        try {
            // Example: an end time one hour ahead gives 3600000; an end time already past gives 0.
            long dif = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime).getTime() - System.currentTimeMillis();
            return dif > 0 ? dif : 0;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 本周一（周一为一周的第一天）
     */
    private static Calendar getWeekMonday() {
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // 周日往前推6天，其他往前推到周一
        int offset = dayOfWeek == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dayOfWeek;
        // Only the date moves; the time of day stays at now, and callers then apply setDayStart or
        // setDayEnd.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return calendar;
    }

    private static void setDayStart(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static void setDayEnd(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }
}
