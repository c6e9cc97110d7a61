/*
 * Turns seconds-based timestamps into date strings or into Chinese relative labels (months, days
 * or hours ago, or just now). getTime formats both now and the timestamp with the same
 * second-precision pattern, parses them back and compares the millisecond difference.
 */
package com.sybeto.charactercamera.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    SimpleDateFormat dateFormat = null;

    @SuppressLint("SimpleDateFormat")
    public TimeUtils() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /***
     * 获得距现在多久之前的描述
     *
     * @return
     ***/
    public String getTime(long sqlTime) {
        // Going through format and parse drops the milliseconds, so diff is in whole seconds.
        String currentTime = dateFormat.format(new Date());
        String paramsTime = formatData("yyyy-MM-dd HH:mm:ss", sqlTime);
        long month = 0;
        try {
            long diff = dateFormat.parse(currentTime).getTime()
                    - dateFormat.parse(paramsTime).getTime();
            // hour is the remainder after whole days. For example, 26 hours gives day=1 and
            // hour=2, so "1天前" is returned.
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff / (60 * 60 * 1000) - day * 24);
            // A month is counted as a 30-day block, so 65 days gives month=2.
            if (day >= 30) {
                month = day / 30;
            }
            if (month != 0 && month > 0) {
                return month + "个月前";
            } else if (day != 0 && day > 0) {
                return day + "天前";
            } else if (hour != 0 && hour > 0) {
                return hour + "小时前";
            } else if (month == 0 && day == 0 && hour == 0) {
                return "刚刚";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 把时间戳（秒）转换成时间字符串
     *
     * @param dataStyle
     * @param timestamp
     * @return String
     ***/
    public String formatData(String dataStyle, long timestamp) {
        // Zero gives "". In getTime, parsing "" throws ParseException, so getTime returns null.
        if (timestamp == 0) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dataStyle);
        // The timestamp is in seconds and is scaled to the milliseconds that Date expects.
        return sdf.format(new Date(timestamp * 1000));
    }
}
