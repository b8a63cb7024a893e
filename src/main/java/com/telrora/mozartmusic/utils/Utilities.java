package com.telrora.mozartmusic.utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Conversions between milliseconds, the time labels, the seek bar's percent and the volume bar.
 */
public class Utilities {

    private static final Pattern TIME = Pattern.compile("(\\d+):(\\d+):(\\d+)");

    /**
     * "m:ss", or "h:mm:ss" from one hour up.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        if (hours > 0) {
            return hours + ":" + milliSecondsToMinute(milliseconds) + ":" + milliSecondsToSecond(milliseconds);
        }
        return milliseconds / 60000 + ":" + milliSecondsToSecond(milliseconds);
    }

    /**
     * The share of total that current is, in percent, 0 to 100.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        return (int) (100.0 * currentDuration / totalDuration);
    }

    /**
     * The position in milliseconds that a percent of totalDuration is.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        return (int) ((long) progress * totalDuration / 100);
    }

    /**
     * The volume bar's rating for a stream volume: the inverse of setVolume's rating * 2.5.
     */
    public static float convertSoundToRating(int volume) {
        return volume / 2.5f;
    }

    /**
     * "hh:mm:ss" in milliseconds.
     */
    public static long timeParseMilisecondRegExp(String time) {
        Matcher matcher = TIME.matcher(time);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Not a time hh:mm:ss: " + time);
        }
        return (Long.parseLong(matcher.group(1)) * 3600 + Long.parseLong(matcher.group(2)) * 60
                + Long.parseLong(matcher.group(3))) * 1000;
    }

    public static String milliSecondsToHours(long milliseconds) {
        return String.format(Locale.US, "%02d", milliseconds / 3600000);
    }

    public static String milliSecondsToMinute(long milliseconds) {
        return String.format(Locale.US, "%02d", milliseconds / 60000 % 60);
    }

    public static String milliSecondsToSecond(long milliseconds) {
        return String.format(Locale.US, "%02d", milliseconds / 1000 % 60);
    }
}
