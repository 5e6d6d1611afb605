package com.galrenex.csfktj;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
