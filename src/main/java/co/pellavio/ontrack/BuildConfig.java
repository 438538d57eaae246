package co.pellavio.ontrack;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "co.pellavio.ontrack";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "SchoolStaffFlavor";
  public static final int VERSION_CODE = 216;
  public static final String VERSION_NAME = "3.1.32";
  public static final String GEOCODE_BROWSER_API_KEY = "YOUR_GEOCODE_BROWSER_API_KEY";
  public static final String KEY = "YOUR_API_KEY";
  public static final String STATIC_BROWSER_API_KEY = "YOUR_STATIC_BROWSER_API_KEY";
}
