package info;

import runtime.RuntimeVersion;

public abstract class VersionUtils {
  public static String getVersion() {
    // Yields null instead of failing when RuntimeVersion is absent at run time.
    try {
      return RuntimeVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }

}
