package eu.tordario.prolepsis;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "eu.tordario.prolepsis";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "1.2.3";

  public static final int VERSION_CODE = 18;
}
