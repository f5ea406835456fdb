/*
 * Static date and time helpers built on Calendar and SimpleDateFormat. They read parts of the
 * current time, reformat strings between patterns and time zones, compare dates, and shift them
 * with add or roll. The class has no fields, and each call builds its own Calendar and formatters,
 * so calls share no state. On a parse failure some methods print the trace and return a fallback
 * (null, 0, false, 366 or today's day of year), while others throw ParseException. Unless a locale
 * or zone is passed or fixed, formatters use the device defaults.
 */
package com.jalvofen.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtil {


    public static Date getCurrentDate() {
        Calendar c = Calendar.getInstance();
        return c.getTime();
    }

    /**
     * The pattern is applied to the current moment, so "yyyy-MM-dd" gives today's date in the
     * default locale.
     */
    public static String getCurrentDateStr(String format) {
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        return df.format(getCurrentDate());
    }

    /**
     * 24小时制的小时
     *
     * @return
     */
    public static int getCurrentTimeHH() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentTimeMM() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.MINUTE);
    }

    public static List<String> getCurYearDays() {
        List<String> l = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Month 0, day 0 resolves to December 31 of the previous year, so the first add in the
        // loop lands on January 1.
        calendar.set(year, 0, 0);
        // The count follows the Gregorian leap rule, so the list holds each day of the year
        // exactly once.
        int days = 365;
        if (isLeap(year)) {
            days = 366;
        }
        for (int i = 0; i < days; i++) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            // Each entry is month-day with no separator before the Chinese short weekday name.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("MM-ddEE", Locale.CHINESE);
            String dateString = df.format(calendar.getTime());
            l.add(dateString);
        }
        return l;
    }

    private static boolean isLeap(int year) {
        Calendar c = Calendar.getInstance();
        GregorianCalendar calendar = (GregorianCalendar) c;
        return calendar.isLeapYear(year);
    }

    /**
     * 返回目前时间是今年的第几天
     *
     * @return
     */
    public static int getNowDayOfYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Parses yyyy-MM-dd and returns its day of year, from 1 to 366. For example, "2024-03-01"
     * gives 31 + 29 + 1 = 61. A parse error falls back to today's day of year.
     */
    public static int getTargetDayOfYear(String dateTime) {
        SimpleDateFormat dfParse = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = dfParse.parse(dateTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            return calendar.get(Calendar.DAY_OF_YEAR);
        } catch (ParseException e) {
            e.printStackTrace();
            return getNowDayOfYear();
        }
    }

    /**
     * 返回年 年格式直接取int
     *
     * @return
     */
    public static int getCurYear() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }

    /**
     * @return * Calendar常量对应的是0-11月
     * @see Calendar
     */
    public static int getCurMonth() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.MONTH);
    }

    /**
     * 1 ,2 3 ...每周的日期
     *
     * @return
     */
    public static int getCurDayOfWeek() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DAY_OF_WEEK);
    }

    public static String getCurDayOfWeekStr() {
        // The short day name, such as "Mon", stays English whatever the device locale.
        SimpleDateFormat dfTarget = new SimpleDateFormat("E", Locale.ENGLISH);
        return dfTarget.format(getCurrentDate());
    }

    /**
     * @return
     * @see Calendar
     */
    public static int getCurDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @param value
     * @return
     */
    public static int getHHFromHHMM(String value) {
        // "07:45" is formatted to "07" and gives 7. The lenient parser carries "25:10" into the
        // next day, giving 1. A parse failure gives 0, the same as midnight.
        SimpleDateFormat dfParse = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dfTo = new SimpleDateFormat("HH");
        try {
            Date d = dfParse.parse(value);
            return Integer.parseInt(dfTo.format(d));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * @param source
     * @param sourceFormat
     * @param partWanted
     * @return
     */
    public static int getDateTimePartFromStr(String source, String sourceFormat, String partWanted) {
        // The source is reformatted into a one-part pattern and parsed as an int. For example,
        // ("2024-05-09", "yyyy-MM-dd", "MM") gives 5. A source that does not parse yields null,
        // and parseInt then throws NumberFormatException.
        return Integer.parseInt(changeStringFormat(source, sourceFormat, partWanted));
    }

    /**
     * @param value
     * @return
     */
    public static int getMMFromHHMM(String value) {
        // Works like getHHFromHHMM but formats minutes, so "07:45" gives 45 and a failure gives 0.
        SimpleDateFormat dfParse = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dfTo = new SimpleDateFormat("mm");
        try {
            Date d = dfParse.parse(value);
            return Integer.parseInt(dfTo.format(d));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    //是否是今天的比较
    public static boolean checkDateIsToday(String value) {
        // The input must carry a time in yyyy-MM-dd HH:mm. Only its date part is compared with
        // today's date in the same pattern.
        SimpleDateFormat dfParse = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat dfTo = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String date1 = dfTo.format(dfParse.parse(value));
            Calendar currCal = dfTo.getCalendar();
            // Through the instance, getInstance() is still the static Calendar.getInstance(). It
            // gives the current time, not dfTo's calendar.
            Date date = currCal.getInstance().getTime();
            String date2 = dfTo.format(date);
            return date1.equals(date2);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 返回是哪一天，0即今天, 昨天为1
     *
     * @param value
     * @return
     */
    public static int isYestoday(String value, String format) {
        // Days of the target's years before this year are counted too, so on Jan 1 Dec 31 of the
        // year before gives 1. A parse failure returns 366.
        try {
            SimpleDateFormat dfParse = new SimpleDateFormat(format);
            int dayToday;
            int dayTarget;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(calendar.getTime());
            dayToday = calendar.get(Calendar.DAY_OF_YEAR);
            int yearToday = calendar.get(Calendar.YEAR);

            Date targetDate = dfParse.parse(value);
            calendar.setTime(targetDate);
            dayTarget = calendar.get(Calendar.DAY_OF_YEAR);
            // Each earlier year subtracts its own length, 365 or 366, from the target's day
            // number. A target in a later year keeps its own day number. A date later this year
            // gives a negative result.
            for (; calendar.get(Calendar.YEAR) < yearToday; calendar.add(Calendar.YEAR, 1)) {
                dayTarget -= calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            return	(dayToday-dayTarget);
        } catch (ParseException e) {
            e.printStackTrace();
            return 366;
        }
    }


    //判断是否是同一月
    public static boolean isSameMonth(String formerDate, String nextDate, String format) {
        // Only MONTH is compared and the year is not. "2023-05-01" and "2024-05-20" count as the
        // same month. A parse failure gives false.
        SimpleDateFormat df = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        int formerMonth;
        int nextMonth;
        try {
            Date date = df.parse(formerDate);
            calendar.setTime(date);
            formerMonth = calendar.get(Calendar.MONTH);
            date = df.parse(nextDate);
            calendar.setTime(date);
            nextMonth = calendar.get(Calendar.MONTH);
            if (formerMonth == nextMonth) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    //判断是否是同一年
    public static boolean isSameYear(String formerDate, String nextDate, String format) {
        // Only YEAR is compared. A failure of either parse prints the trace and returns false.
        SimpleDateFormat df = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        int formerYear;
        int nextYear;
        try {
            Date date = df.parse(formerDate);
            calendar.setTime(date);
            formerYear = calendar.get(Calendar.YEAR);
            date = df.parse(nextDate);
            calendar.setTime(date);
            nextYear = calendar.get(Calendar.YEAR);
            return formerYear == nextYear;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 将时间字符串由源格式转换为目标格式
     *
     * @param dateTimeValue
     * @param sourceFormat
     * @param targetFormat
     * @return
     */
    public static String changeStringFormat(String dateTimeValue, String sourceFormat,
                                            String targetFormat) {
        // Null input and a source that does not match sourceFormat both give null. For example,
        // ("2024-05-09 08:30", "yyyy-MM-dd HH:mm", "HH:mm") gives "08:30".
        if (dateTimeValue != null) {
            SimpleDateFormat dfSource = new SimpleDateFormat(sourceFormat);
            SimpleDateFormat dfTarget = new SimpleDateFormat(targetFormat);
            try {
                Date date = dfSource.parse(dateTimeValue);
                return dfTarget.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 将时间字符串由源格式和时区转换为目标格式和时区
     *
     * @param dateTimeValue
     * @param sourceFormat
     * @param targetFormat
     * @return
     */
    public static String changeStringFormat(String dateTimeValue, String sourceFormat, TimeZone sourceTimeZone,
                                            String targetFormat, TimeZone targetTimeZone) {
        // The text is read as an instant in sourceTimeZone and written in targetTimeZone. For
        // example, "2024-01-01 10:00" read in GMT and written in GMT+8 gives "2024-01-01 18:00".
        SimpleDateFormat dfSource = new SimpleDateFormat(sourceFormat);
        dfSource.setTimeZone(sourceTimeZone);
        SimpleDateFormat dfTarget = new SimpleDateFormat(targetFormat);
        dfTarget.setTimeZone(targetTimeZone);
        try {
            Date date = dfSource.parse(dateTimeValue);
            return dfTarget.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

    }

    public static String getStringFromDate(Date date, String format) {
        SimpleDateFormat dfTarget = new SimpleDateFormat(format);
        return dfTarget.format(date);
    }

    /**
     * 将源时间由源时区转为目标时区
     *
     * @param sourceDateTime 将要转换时区的字符串时间
     * @param sourceFormat   源时间适合匹配的格式
     * @param sourceTimeZone 源时间匹配的时区
     * @param targetTimeZone 目标转换的时区
     * @return
     */
    public static Date changeTimeZone(String sourceDateTime, String sourceFormat, TimeZone sourceTimeZone, TimeZone targetTimeZone) {
        // A Date is a zone-free instant, so the target-zone Calendar returns the same instant the
        // parse produced. Only sourceTimeZone affects the result. Any exception is swallowed and
        // null is returned.
        SimpleDateFormat dfSource = new SimpleDateFormat(sourceFormat);
        dfSource.setTimeZone(sourceTimeZone);
        Date date = null;
        try {
            //将时间转为目标时区
            Date parsedDate = dfSource.parse(sourceDateTime);
            Calendar calendar = Calendar.getInstance(targetTimeZone);
            calendar.setTime(parsedDate);
            date = calendar.getTime();
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * @param sourceDate    目标日期 将此日期转为目标格式和时区后传出
     * @param targTimeZone  目标日期转换时区
     * @param targFormat    目标日期转换格式
     * @return
     */
    public static String changeTimezoneToStr(Date sourceDate, TimeZone targTimeZone, String targFormat) {
        // The Calendar round trip keeps the same instant. The shift comes only from the
        // formatter's zone, which shows sourceDate's wall-clock time in targTimeZone.
        Calendar calendar = Calendar.getInstance(targTimeZone);
        calendar.setTime(sourceDate);
        Date targDate = calendar.getTime();
        SimpleDateFormat dfSource = new SimpleDateFormat(targFormat);
        dfSource.setTimeZone(targTimeZone);
        return dfSource.format(targDate);
    }

    /**
     * Formats the date in the default zone with the default locale's short pattern. It then parses
     * that text as if it were in the given zone, so the instant moves by the zone difference. For
     * example, 12:00 under a GMT default read back as GMT+8 becomes 04:00 GMT. The short pattern
     * drops seconds, and an unknown zone ID falls back to GMT.
     */
    public static Date changeTimezone(Date sourceDate, String timeZone) throws ParseException {
        SimpleDateFormat dfsource = new SimpleDateFormat();
        dfsource.setTimeZone(TimeZone.getDefault());
        String datetime = dfsource.format(sourceDate);
        SimpleDateFormat dfTarg = new SimpleDateFormat();
        dfTarg.setTimeZone(TimeZone.getTimeZone(timeZone));
        return dfTarg.parse(datetime);
    }

    /**
     * A parse failure prints the trace and returns null.
     */
    public static Date getDateFromTimeStr(String value, String format) {
        SimpleDateFormat dfSource = new SimpleDateFormat(format);
        try {
            return dfSource.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得系统当前显示的时区
     *
     * @return 显示当先时区
     */
    public static String getCurDisplayTimezone() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getDisplayName();
    }

    public static int getCurTimeOffset() {
        TimeZone timeZone = TimeZone.getDefault();
        // getRawOffset is in milliseconds and excludes daylight saving. Integer division by
        // 3,600,000 truncates, so a +5:30 zone gives 5.
        return timeZone.getRawOffset() / (1000 * 3600);
    }

    public static int getCurTimeOffset(String timeZoneStr) {
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneStr);
        // Same for a named zone. An unrecognised ID resolves to GMT and gives 0.
        return timeZone.getRawOffset() / (1000 * 3600);
    }

    public static boolean isBeforeNowTime(String timeStr) throws ParseException {
        // Both sides are parsed with the 24-hour HH pattern, so "12:xx" is noon.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        Date date = df.parse(timeStr);
        // The current time is cut to hours and minutes and reparsed with the same pattern, so both
        // dates fall on the same day. Only the time of day is compared, and an equal minute gives
        // false.
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int m = Calendar.getInstance().get(Calendar.MINUTE);
        //第一个参数表示，占位符的位置是为输出的一部分，0表示什么都不填充，第二个参数表示输出的宽度，第三个参数表示输出内容，
        String now = String.format("%02d:%02d", h, m);
        Date nowDate = df.parse(now);
        return date.before(nowDate);
    }

    /**
     * 比较两串日期
     *
     * @param dateTime1    日期1
     * @param format1      日期1的format
     * @param dateTime2    日期2
     * @param format2      日期的format
     * @return -1 date1 < date2, 0 date1 == date2, 1 (date1 > date2)
     * @throws ParseException
     */
    public static int compare(String dateTime1, String format1,
                              String dateTime2, String format2) throws ParseException {
        // The two strings may use different patterns, and a parse error is thrown to the caller.
        SimpleDateFormat df1 = new SimpleDateFormat(format1);
        SimpleDateFormat df2 = new SimpleDateFormat(format2);
        Date d1 = df1.parse(dateTime1);
        Date d2 = df2.parse(dateTime2);
        return d1.compareTo(d2);
    }

    /**
     *
     * @param date
     * @param dateTime
     * @param parseformat
     * @param compareFormat
     * @return
     * @throws ParseException
     */
    public static int compare(Date date, String dateTime, String parseformat, String compareFormat) throws ParseException {
        // Both sides are cut to compareFormat by formatting and then parsing. With "yyyy-MM-dd",
        // any two times on the same day compare as 0, and fields missing from the pattern fall
        // back to their defaults.
        SimpleDateFormat dfparse = new  SimpleDateFormat(parseformat);
        SimpleDateFormat dftarg = new SimpleDateFormat(compareFormat);
        Date d2 = dfparse.parse(dateTime);
        d2 = dftarg.parse(dftarg.format(d2));
        String dateTime1 = dftarg.format(date);
        return dftarg.parse(dateTime1).compareTo(d2);
    }

    /**
     * 日期进行滚轴，
     *     注意:年份若是进末尾，不往前加
     *     (天往下一个月的第一天滚也不会滚至下一个月)
     * @param date
     *             目标日期
     * @param number
     *            滚轴的数量，date在field位置滚轴滚的数目
     * @param field
     *            滚轴的位置 Calendar.YEAR，或Calendar.MONTH
     * @return
     */
    public static Date roll(Date date, int number, int field) {
        // roll changes one field without carrying into larger ones. Rolling January 31 by +1
        // DAY_OF_MONTH gives January 1 of the same year.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.roll(field, number);
        return calendar.getTime();
    }

    /**
     * 日期进行加减
     * @param date
     *      目标日期
     * @param number
     *            增加的数量
     * @param field
     *            增加的位置 Calendar.YEAR，或Calendar.MONTH
     * @return
     *      计算后的日期
     */
    public static Date add(Date date, int number, int field) {
        // add carries into larger fields. January 31 plus one MONTH gives the last day of
        // February, and plus one DAY_OF_MONTH gives February 1.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, number);
        return calendar.getTime();
    }

    /**
     * 日期进行滚轴
     * @param date
     *      进行滚动的目标日期
     * @param number
     *      number可以正，也可以负数
     * @param field
     *      日期的某部分
     *      Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND
     *      Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
     * @param format
     *      返回的字符格式日期
     * @return
     */
    public static String roll(Date date, int number, int field, String format) {
        // Rolls the same way as the Date overload, then formats the result in the default zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.roll(field, number);
        return getStringFromDate(calendar.getTime(), format);
    }

    /**
     *
     * @param dateStr
     *      dateStr为进行格式化的日期字符串:
     * @param sourceFormat
     *              Source datetime string format
     * @return
     */
    public static String roll(String dateStr, String sourceFormat, int number, int field, String targetFormat) throws ParseException {
        // Parses with sourceFormat, rolls one field, and formats with targetFormat. A parse error
        // is thrown to the caller.
        SimpleDateFormat df = new SimpleDateFormat(sourceFormat);
        Date sourceDate = df.parse(dateStr);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sourceDate);
        calendar.roll(field, number);
        return getStringFromDate(calendar.getTime(), targetFormat);
    }

    /**
     * 利用时分来生成一个date并返回
     * 其余部分取当前时间
     *
     * @param hour
     * @param min
     * @return
     */
    public static Date formDateWithHHMM(int hour, int min) {
        // Seconds and milliseconds keep the current values. Because Calendar is lenient by
        // default, hour 25 carries into the next day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        return calendar.getTime();
    }

    /**
     * 利用年月日来生成一个date并返回
     * 其余部分取当前时间
     *
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static Date formDateWithYMD(int year, int month, int day) {
        // month is zero-based, so May is 4, and the time of day stays that of now. Leniency turns
        // day 31 of month 3 (April) into May 1.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar.getTime();
    }

    /**
     * 从date 中提取field部分的值
     * @param date
     *      目标日期
     * @param field 日期的部分值
     * @param timeZoneStr 时区
     * 如:"GMT", null 使用系统默认时区
     * @return
     */
    public static int getFieldFromDate(Date date, int field, String timeZoneStr) {
        // A null zone string keeps the default zone. The field is read as seen in the chosen zone,
        // so HOUR_OF_DAY of one instant differs between "GMT" and "GMT+8".
        Calendar calendar = Calendar.getInstance();
        //timezone
        if (timeZoneStr != null) {
            TimeZone timezone = TimeZone.getTimeZone(timeZoneStr);
            calendar.setTimeZone(timezone);
        }
        calendar.setTime(date);
        return calendar.get(field);
    }
}
