/*
 * Robolectric tests that launch SplashActivity, sometimes with a JSON string in the "data" extra,
 * and check which screen it opens, when it opens it, and what it stores. serverSends makes a
 * remote config value active before a launch. launch runs the activity through setup, and
 * startedActivity reads what the activity started. FirebaseRemoteConfig and the AppPreferences
 * singleton keep their state across launches within one test, and the app-open count test relies
 * on that. Timed starts are checked by advancing the main looper's clock, where 1.5 s is enough to
 * reach the splash timer.
 */
package com.obterex.autobackgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;


import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import config.RemoteConfigManager;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fetching with a zero interval and then activating makes the value active before the activity
     * starts; setting server values alone only changes what the next fetch returns, as the
     * getRemoteConfig test relies on.
     */
    private static void serverSends(String key, String value) {
        FirebaseRemoteConfig.setServerValues(Collections.singletonMap(key, value));
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activate();
    }

    private SplashActivity launch(String data) {
        Intent intent = new Intent(context, SplashActivity.class);
        if (data != null) {
            intent.putExtra("data", data);
        }
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static String startedActivity(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so a second call sees only later
        // starts. An explicit intent gives its target class name, an implicit one such as the
        // store link gives its data URI, and null means nothing was started.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getData().toString();
    }

    @Test
    public void goToMarketOpensTheStorePageAndFinishesWithoutTimer() {
        SplashActivity splash = launch("{\"actionId\":\"goToMarket\",\"package\":\"com.example.app\"}");
        assertEquals("market://details?id=com.example.app", startedActivity(splash));
        assertTrue(splash.isFinishing());
        // Two seconds is past the 1.5 s timer, so a null here shows that no timer was left running
        // after the store page opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void getRemoteConfigForcesOneFetchAndClearsTheFlag() {
        serverSends("greeting", "old");
        // The value changes on the server without a fetch, so "new" can only appear if the splash
        // forces one.
        FirebaseRemoteConfig.setServerValues(Collections.singletonMap("greeting", "new"));
        SplashActivity splash = launch("{\"actionId\":\"getRemoteConfig\"}");
        assertEquals("new", RemoteConfigManager.getInstance().getString("greeting"));
        assertFalse(AppPreferences.getInstance(context).shouldRefreshRemoteConfig());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), startedActivity(splash));
    }

    @Test
    public void appOpenAdIsRequestedOnceTheStoredCountReachesTheConfiguredOne() {
        serverSends("ad_on_app_start", "{\"adOnAppStart\":true,\"appOpenCount\":2}");
        // No looper time passes, so the splash timer never fires and nothing starts, while each
        // launch adds one to the stored count: 1, then 2.
        for (int expected = 1; expected <= 2; expected++) {
            SplashActivity splash = launch(null);
            assertEquals(expected, AppPreferences.getInstance(context).getAppOpenCount());
            assertNull(startedActivity(splash));
        }
        // The third launch requests the ad; its failed load opens the home screen at once.
        SplashActivity splash = launch(null);
        // With appOpenCount 2, the third launch finds the stored count already at 2, requests the
        // ad and sets the count back to 0.
        assertEquals(0, AppPreferences.getInstance(context).getAppOpenCount());
        assertEquals(MainActivity.class.getName(), startedActivity(splash));
    }

    @Test
    public void noAppOpenAdWhenTheConfigTurnsItOff() {
        serverSends("ad_on_app_start", "{\"adOnAppStart\":false,\"appOpenCount\":0}");
        SplashActivity splash = launch(null);
        // With adOnAppStart false the launch is not counted at all, and the count stays at 0.
        assertEquals(0, AppPreferences.getInstance(context).getAppOpenCount());
        assertNull(startedActivity(splash));
    }

    @Test
    public void badJsonInDataIsPrintedAndStartupGoesOn() {
        SplashActivity splash = launch("{not json");
        // Unreadable data does not finish the splash early, unlike goToMarket.
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), startedActivity(splash));
    }

    @Test
    public void aFailedConsentUpdateOnAFirstLaunchStillOpensTheHomeScreen() {
        // The reset makes this a first launch, and the injected error makes the consent update
        // fail.
        UserMessagingPlatform.getConsentInformation(context).reset();
        UserMessagingPlatform.setConsentInfoUpdateError(new FormError(2, "offline"));
        try {
            SplashActivity splash = launch(null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertEquals(MainActivity.class.getName(), startedActivity(splash));
        } finally {
            // The error is static, so it is cleared even when an assertion fails, which keeps it
            // out of later tests.
            UserMessagingPlatform.setConsentInfoUpdateError(null);
        }
    }
}
