/*
 * Contributes a HeartBeatInfo into the Firebase component set that AgentProviderImpl joins into
 * its user agent. component adds a fixed name and version. componentWithContext waits until the
 * container supplies the Android Context and lets the extractor derive the version from it.
 */
package info;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public abstract class HeartBeatComponents {
  /**
   * Given the Context, returns the string that create stores as the version.
   */
  public interface NameExtractor {
    String extractName(@NonNull Object container);
  }

  public static Component component(
      @NonNull String name, @Nullable String version) {

    return Component.intoSet(
        HeartBeatInfo.create(name, version), HeartBeatInfo.class);
  }

  /**
   * Context is declared required, so the container has to provide it before the factory runs.
   */
  public static Component componentWithContext(
      @NonNull String name, @NonNull NameExtractor extractor) {
    return Component.intoSetBuilder(HeartBeatInfo.class)
        .add(Dependency.required(Context.class))
        .factory(container -> create(name, extractor, container))
        .build();
  }

  @NonNull
  private static HeartBeatInfo create(@NonNull String name, @NonNull NameExtractor extractor,
                                             @NonNull ComponentContainer container) {
    return HeartBeatInfo.create(
        name, extractor.extractName(container.get(Context.class)));
  }
}
