/*
 * Formats millisecond values for display. formatDuration renders a length as clock text.
 * formatRelativeTime turns a past timestamp into Chinese relative wording, measured against
 * ServerClock.getServerTime. The relative thresholds use the server-based difference, while the
 * today, yesterday and year checks compare with the device's current local date.
 */
package com.belrerex.wemeet.basecomm.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import com.belrerex.wemeet.basecomm.common.ServerClock;

import org.joda.time.Duration;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

public final class TimeFormatUtils {

    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd HH");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");

    public static String formatDuration(long mills) {
        Duration duration = new Duration(mills);
        long hours = duration.getStandardHours();
        long minute = duration.getStandardMinutes() % 60;
        long seconds = duration.getStandardSeconds() % 60;

        // Any leftover fraction of a second rounds up and carries into minutes and hours. For
        // example, 3599500 ms is 0:59:59 plus a rounded-up second, giving "01:00:00".
        if (mills % 1000 > 0) {
            seconds = seconds + 1;
            if (seconds == 60) {
                seconds = 0;
                minute = minute + 1;
                if (minute == 60) {
                    minute = 0;
                    hours = hours + 1;
                }
            }
        }
        String durationStr = String.format("%02d:%02d:%02d", hours, minute, seconds);
        // A zero hour field is dropped, so 61500 ms becomes "00:01:02" and then "01:02".
        if (durationStr.startsWith("00")) {
            durationStr = durationStr.substring(3);
        }

        return durationStr;
    }
    
    /**
     * 规则为： 刚刚， x分钟前，今天x点x分，, 昨天，昨天x点x分，日期(3月13日) 日期(2016年3月13日)
     */
    public static String formatRelativeTime(long time) {
        long curr = ServerClock.getServerTime();  //取服务器时间
        long diff = curr - time; //时间差
        StringBuffer result = new StringBuffer();
        String timeStr = "刚刚";
        // Timestamps in the future also count as just now.
        if (diff < 0 || (diff >= 0 && diff < 60 * 1000)) { //一分钟以内
            timeStr = "刚刚";
        } else if ((diff >= 60 * 1000) && (diff < 60 * 60 * 1000)) { //1小时以内
            // Whole minutes, truncated: a difference of 150000 ms gives "2分钟前".
            timeStr = diff / (60 * 1000) + "分钟前";
        } else if (diff >= 60 * 60 * 1000 && diff < 24 * 60 * 60 * 1000) { //一天以内
            LocalTime otime;
            // A timestamp under a day old but on an earlier local date fell on yesterday, so its
            // time gets that prefix.
            if (new LocalDate(time).equals(new LocalDate())) {  //判断是否为今天
                otime = new LocalTime(time);
            } else {  //不是今天，显示昨天
                otime = new LocalTime(time);
                result.append("昨天");
            }

            result.append(otime.toString("HH:mm"));
            timeStr = result.toString();
        } else if (diff >= 24 * 60 * 60 * 1000) { //超过一天
            LocalDateTime otime = new LocalDateTime(time);
            LocalDateTime ytime = new LocalDateTime();
            if (otime.getYear() != ytime.getYear()) {  //不是今年实现xxx年x月x日格式
                timeStr = otime.toString("yyyy年MM月dd日");
            } else if (1 == (ytime.getDayOfYear() - otime.getDayOfYear())) { //昨天
                result.append("昨天");
                result.append(String.format(Locale.ENGLISH, "%02d", otime.getHourOfDay()));
                result.append(":");
                result.append(String.format(Locale.ENGLISH, "%02d", otime.getMinuteOfHour()));
                timeStr = result.toString();
            } else {
                timeStr = otime.toString("MM月dd日 HH:mm");
            }
        } else {
            timeStr = new LocalDateTime(time).toString("yyyy年MM月dd日 HH:mm");
        }

        return timeStr;
    }

}
