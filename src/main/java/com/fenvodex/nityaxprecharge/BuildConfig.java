package com.fenvodex.nityaxprecharge;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
