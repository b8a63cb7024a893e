/*
 * Holds the ad unit ID as a public, non-final static string.
 */
package com.telrora.mozartmusic.utils;

public class Constants {
    public static String MY_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
}
