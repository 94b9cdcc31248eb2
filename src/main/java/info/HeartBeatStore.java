/*
 * One process-wide set shared by every caller; getHeartBeats hands out the live set itself, not a
 * copy.
 */
package info;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The process-wide set of heartbeats that libraries add themselves to.
 */
public final class HeartBeatStore {
  private static final HeartBeatStore INSTANCE = new HeartBeatStore();

  /**
   * Each single call on the set is synchronized. The linked set keeps insertion order and drops
   * equal entries.
   */
  private final Set<HeartBeatInfo> heartBeats = Collections.synchronizedSet(new LinkedHashSet<>());

  private HeartBeatStore() {
  }

  public static HeartBeatStore getInstance() {
    return INSTANCE;
  }

  public Set<HeartBeatInfo> getHeartBeats() {
    return heartBeats;
  }
}
