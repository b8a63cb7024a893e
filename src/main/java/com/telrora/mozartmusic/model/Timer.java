package com.telrora.mozartmusic.model;

/**
 * One choice of the sleep timer, as SongsManager.getListTime builds them: a name to show and the
 * hours, minutes and seconds as two-digit strings.
 */
public class Timer {
    private String mNameTime;
    private String mHours;
    private String mMinutes;
    private String mSeconds;

    public Timer(String nameTime, String hours, String minutes, String seconds) {
        this.mNameTime = nameTime;
        this.mHours = hours;
        this.mMinutes = minutes;
        this.mSeconds = seconds;
    }

    public String getmNameTime() {
        return mNameTime;
    }

    public String getmHours() {
        return mHours;
    }

    public String getmMinutes() {
        return mMinutes;
    }

    public String getmSeconds() {
        return mSeconds;
    }
}
