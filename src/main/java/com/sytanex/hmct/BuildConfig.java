package com.sytanex.hmct;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
