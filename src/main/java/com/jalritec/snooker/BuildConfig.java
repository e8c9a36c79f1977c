package com.jalritec.snooker;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
