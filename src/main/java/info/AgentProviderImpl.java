/*
 * Builds a user-agent string from name/version pairs. The HeartBeatInfo set injected through the
 * component is joined once, at construction, into baseAgent. Each getUserAgent call appends the
 * store's current heartbeats after it.
 */
package info;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class AgentProviderImpl implements AgentProvider {
  private final String baseAgent;
  private final HeartBeatStore store;

  AgentProviderImpl(Set<HeartBeatInfo> infos, HeartBeatStore store) {
    this.baseAgent = joinHeartBeats(infos);
    this.store = store;
  }

  /**
   * Registers AgentProvider with Firebase components, depending on the set of every HeartBeatInfo
   * contributed elsewhere, which may be empty.
   */
  public static Component component() {
    return Component.builder(AgentProvider.class)
        .add(Dependency.setOf(HeartBeatInfo.class))
        .factory(AgentProviderImpl::create)
        .build();
  }

  private static AgentProvider create(ComponentContainer container) {
    return new AgentProviderImpl(container.setOf(HeartBeatInfo.class), HeartBeatStore.getInstance());
  }

  /**
   * Writes each entry as name/version, with single spaces between entries and none trailing; an
   * empty set gives an empty string. Example: entries a with 1 and b with 2 give "a/1 b/2", in the
   * set's iteration order.
   */
  private static String joinHeartBeats(Set<HeartBeatInfo> infos) {
    StringBuilder builder = new StringBuilder();
    Iterator<HeartBeatInfo> iterator = infos.iterator();
    while (iterator.hasNext()) {
      HeartBeatInfo info = iterator.next();
      builder.append(info.getName());
      builder.append('/');
      builder.append(info.getVersion());

      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }

    return builder.toString();
  }

  @Override
  public String getUserAgent() {
    if (store.getHeartBeats().isEmpty()) {
      return baseAgent;
    }

    // Stored heartbeats follow the base agent after a single space, or stand alone without one.
    return baseAgent.isEmpty() ? joinHeartBeats(store.getHeartBeats()) : baseAgent + " " + joinHeartBeats(store.getHeartBeats());
  }
}
