/*
 * Robolectric tests of MyFirebaseMessagingService.onMessageReceived. Each test gets a newly
 * created service and its NotificationManager, and receive wraps a JSON string under the "data"
 * key with an optional notification part. A goToMarket action with a notification part posts
 * notification 1000, which opens the store page. getRemoteConfig only sets the AppPreferences
 * refresh flag, which SplashActivityTest shows the splash clearing after its forced fetch. Every
 * other message posts nothing.
 */
package com.obterex.autobackgroundchanger.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utils.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private MyFirebaseMessagingService service;
    private NotificationManager notifications;

    @Before
    public void start() {
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A null title sends no notification part at all, and the body is then ignored.
     */
    private void receive(String data, String title, String body) {
        service.onMessageReceived(new RemoteMessage("push-server", Collections.singletonMap("data", data),
                title == null ? null : new RemoteMessage.Notification(title, body)));
    }

    @Test
    public void goToMarketPostsANotificationThatOpensTheStorePage() {
        // First checks that the manifest registers this service for the messaging event action
        // within the app's own package; get(0) throws if no service matches.
        android.content.Intent event = new android.content.Intent("com.google.firebase.MESSAGING_EVENT").setPackage(service.getPackageName());
        assertEquals(MyFirebaseMessagingService.class.getName(),
                service.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);
        receive("{\"actionId\":\"goToMarket\",\"package\":\"com.example.app\"}", "New app", "Try it");
        Notification notification = shadowOf(notifications).getNotification(1000);
        assertEquals("All Notification", notification.getChannelId());
        assertEquals("New app", shadowOf(notification).getContentTitle().toString());
        assertEquals("Try it", shadowOf(notification).getContentText().toString());
        assertEquals("market://details?id=com.example.app",
                shadowOf(notification.contentIntent).getSavedIntent().getData().toString());

        // The second notification is posted under the same id 1000 and replaces the first, so one
        // notification remains and it shows the new title.
        receive("{\"actionId\":\"goToMarket\",\"package\":\"com.example.other\"}", "Second", "Again");
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Second", shadowOf(shadowOf(notifications).getNotification(1000)).getContentTitle().toString());
    }

    @Test
    public void getRemoteConfigSetsTheRefreshFlagAndPostsNothing() {
        receive("{\"actionId\":\"getRemoteConfig\"}", "Config", "Refresh");
        assertTrue(AppPreferences.getInstance(service).shouldRefreshRemoteConfig());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void noNotificationPartBadDataOrAnotherActionPostNothing() {
        // Each case here posts nothing: no notification part, unparsable data, an unknown
        // actionId, and a message whose data map lacks the "data" key.
        receive("{\"actionId\":\"goToMarket\",\"package\":\"com.example.app\"}", null, null);
        receive("{not json", "Title", "Body");
        receive("{\"actionId\":\"somethingElse\",\"package\":\"com.example.app\"}", "Title", "Body");
        service.onMessageReceived(new RemoteMessage("push-server", Collections.emptyMap(), new RemoteMessage.Notification("T", "B")));
        assertEquals(0, shadowOf(notifications).size());
        // None of these messages sets the refresh flag.
        assertFalse(AppPreferences.getInstance(service).shouldRefreshRemoteConfig());
    }
}
