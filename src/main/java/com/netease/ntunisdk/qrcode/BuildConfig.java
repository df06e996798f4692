package com.netease.ntunisdk.qrcode;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
