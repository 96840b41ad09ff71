package app.ui;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.example.core";
  public static final String BUILD_TYPE = "release";
}
