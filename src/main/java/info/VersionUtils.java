package info;

import kotlin.KotlinVersion;

public abstract class VersionUtils {
  public static String getVersion() {
    // Yields null instead of failing when KotlinVersion is absent at run time.
    try {
      return KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }

}
