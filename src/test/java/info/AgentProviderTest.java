/*
 * Tests AgentProviderImpl inside a Firebase ComponentRuntime, which runtime builds from a Context
 * component, the given heart-beat components and the provider's own component. The user agent
 * joins every HeartBeatInfo as name/version, separated by spaces. The ones registered in the
 * runtime come first, then those held in the HeartBeatStore singleton. That store is static state
 * shared across tests, so it is emptied after each one.
 */
package info;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.KotlinVersion;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgentProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void emptyTheStore() {
        HeartBeatStore.getInstance().getHeartBeats().clear();
    }

    /** Registers the components as the README's example does. */
    private static ComponentRuntime runtime(Context context, Component... heartBeats) {
        List<Component<?>> components = new ArrayList<>();
        components.add(Component.of(context, Context.class));
        for (Component heartBeat : heartBeats) {
            components.add(heartBeat);
        }
        components.add(AgentProviderImpl.component());
        // Runnable::run runs any eager work on the calling thread, and no registrars are passed,
        // so the runtime holds only the listed components.
        return new ComponentRuntime(Runnable::run, Collections.emptyList(), components.toArray(new Component<?>[0]));
    }

    private static String joined(Set<HeartBeatInfo> infos) {
        List<String> parts = new ArrayList<>();
        for (HeartBeatInfo info : infos) {
            parts.add(info.getName() + "/" + info.getVersion());
        }
        return String.join(" ", parts);
    }

    @Test
    public void userAgentJoinsTheRegisteredHeartBeatsAndThenTheStoredOnes() {
        ComponentRuntime runtime = runtime(context, HeartBeatComponents.component("core", "1.2"),
                HeartBeatComponents.component("ui", "3.0"));
        AgentProvider provider = runtime.get(AgentProvider.class);
        // setOf gives no fixed order, so the expected agent is built from the same set, and either
        // order of the two names is accepted.
        String registered = joined(runtime.setOf(HeartBeatInfo.class));
        assertEquals(2, runtime.setOf(HeartBeatInfo.class).size());
        assertEquals(registered, provider.getUserAgent());
        assertEquals(true, registered.equals("core/1.2 ui/3.0") || registered.equals("ui/3.0 core/1.2"));

        HeartBeatStore.getInstance().getHeartBeats().add(HeartBeatInfo.create("store", "9"));
        // Stored heart beats come after the registered ones, joined by one space, for example
        // "core/1.2 ui/3.0 store/9" or the same with core and ui swapped.
        assertEquals(registered + " store/9", provider.getUserAgent());
    }

    @Test
    public void noHeartBeatsGiveAnEmptyAgent() {
        // With nothing registered or stored the agent is the empty string; a stored null version
        // is printed as the word null.
        assertEquals("", runtime(context).get(AgentProvider.class).getUserAgent());
        HeartBeatStore.getInstance().getHeartBeats().add(HeartBeatInfo.create("store", null));
        assertEquals("store/null", runtime(context).get(AgentProvider.class).getUserAgent());
    }

    @Test
    public void contextComponentTakesItsVersionFromTheExtractor() {
        // The extractor's argument is cast to Context, and the package name it returns becomes the
        // version, as the expected agent shows.
        ComponentRuntime runtime = runtime(context,
                HeartBeatComponents.componentWithContext("app", container -> ((Context) container).getPackageName()));
        assertEquals("app/" + context.getPackageName(), runtime.get(AgentProvider.class).getUserAgent());
    }

    @Test
    public void versionUtilsGivesTheKotlinRuntimeVersion() {
        assertEquals(KotlinVersion.CURRENT.toString(), VersionUtils.getVersion());
    }
}
