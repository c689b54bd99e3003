package fr.tallano.nobile;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
