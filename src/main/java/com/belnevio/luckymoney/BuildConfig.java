package com.belnevio.luckymoney;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
