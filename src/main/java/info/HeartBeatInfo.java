/*
 * Immutable pair of a name and an optional version, compared by value so equal entries collapse to
 * one in a set.
 */
package info;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A library's name and version, as it appears in the user agent.
 */
public final class HeartBeatInfo {
  private final String name;
  private final String version;

  private HeartBeatInfo(String name, String version) {
    this.name = name;
    this.version = version;
  }

  @NonNull
  public static HeartBeatInfo create(@NonNull String name, @Nullable String version) {
    return new HeartBeatInfo(name, version);
  }

  @NonNull
  public String getName() {
    return name;
  }

  @Nullable
  public String getVersion() {
    return version;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof HeartBeatInfo)) {
      return false;
    }
    HeartBeatInfo that = (HeartBeatInfo) other;
    // The name is expected to be non-null while the version may be null, which is why only the
    // version goes through Objects.equals.
    return name.equals(that.name) && java.util.Objects.equals(version, that.version);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, keeping the two consistent for use in sets.
    return java.util.Objects.hash(name, version);
  }
}
