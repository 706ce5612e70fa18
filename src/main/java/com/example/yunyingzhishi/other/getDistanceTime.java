/*
 * Turns an end time in epoch milliseconds into a countdown label that names only the largest
 * nonzero unit, rounded down. For example, 90,061,000 ms remaining (1 day, 1 hour, 1 minute and 1
 * second) gives "1天后结束", and 1.9 days still gives 1.
 */
package com.example.yunyingzhishi.other;

public class getDistanceTime {

    //结束时间
    public static String getTime(long endTime) {

        //当前系统时间
        long thisTime = System.currentTimeMillis();
        // An end time equal to now doesn't count as ended. It yields a difference of 0 and the
        // "0秒" label.
        if (endTime < thisTime) {
            return "活动已结束";
        }
        else {
            //两个时间直接相减。
            long different = endTime - thisTime;

            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            long elapsedDays = different / (daysInMilli); //除以 "1天的毫秒数"，得到的是天数
            different = different % daysInMilli;//得到剩余天数时间的毫秒数

            long elapsedHours = different / hoursInMilli;
            different = different % hoursInMilli;//得到剩余小时时间的毫秒数

            long elapsedMinutes = different / minutesInMilli;
            different = different % minutesInMilli;//得到剩余分钟时间的毫秒数

            long elapsedSeconds = different / secondsInMilli;

            String diffTime;
            if (elapsedDays != 0) {
                diffTime = elapsedDays + "天后结束";
            }
            else if (elapsedHours != 0) {
                diffTime = elapsedHours + "小时后结束";
            }
            else if (elapsedMinutes != 0) {
                diffTime = elapsedMinutes + "分钟后结束";
            }
            else if (elapsedSeconds != 0) {
                diffTime = elapsedSeconds + "秒后结束";
            }
            else {
                // Reached when less than one second remains, because the seconds count is also
                // rounded down.
                diffTime = "0秒";
            }
            return diffTime;
        }

    }

}
