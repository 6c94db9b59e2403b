package heed.epw;

/**
 * The operating system the weather-data installer's layout adapts to.
 */
interface OSConstants {

  /**
   * True when running on Mac OS X, judged by the prefix of the {@code os.name}
   * system property.
   */
  boolean HAVE_MAC_OS_X = System.getProperty("os.name").toLowerCase().startsWith("mac os x");

}
