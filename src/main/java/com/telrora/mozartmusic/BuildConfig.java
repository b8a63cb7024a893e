package com.telrora.mozartmusic;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("true");
}
