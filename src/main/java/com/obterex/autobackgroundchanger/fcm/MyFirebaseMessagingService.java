/*
 * Receives Firebase Cloud Messaging pushes and acts on an "actionId" read from a JSON string in
 * the "data" entry of the data payload. A message is handled only when it carries both a data
 * payload and a notification part. "goToMarket" with a "package" value posts a notification that
 * opens that package's store page. "getRemoteConfig" only sets a preference flag and posts
 * nothing. sendNotification is static, so other code can post the same notification with any
 * context.
 */
package com.obterex.autobackgroundchanger.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obterex.autobackgroundchanger.R;
import com.obterex.autobackgroundchanger.SplashActivity;

import utils.AppPreferences;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);

		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0) {
			try {
				if (remoteMessage.getNotification() != null) {
					// The "data" entry must hold a JSON object string; if it is missing or
					// malformed the constructor throws and the catch below drops the message.
					JSONObject jsonObject = new JSONObject(remoteMessage.getData().get("data"));

					String title = remoteMessage.getNotification().getTitle();
					
					String msg = remoteMessage.getNotification().getBody();

					// getString throws when "actionId" is absent, so such messages are discarded
					// the same way.
					String actionId = jsonObject.getString("actionId");
					
					String packageId = null;
					
					if (!TextUtils.isEmpty(actionId) && (actionId.contentEquals("goToMarket"))) {
						packageId = jsonObject.getString("package");
					} else if (!TextUtils.isEmpty(actionId) && (actionId.contentEquals("getRemoteConfig"))) {
						AppPreferences.getInstance(getApplicationContext()).setRefreshRemoteConfig(true);
					}
					
					// Only the goToMarket branch sets packageId, so no other action posts a
					// notification from here.
					if (!TextUtils.isEmpty(packageId)) {
						sendNotification(MyFirebaseMessagingService.this, msg, title, packageId);
					}
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNewToken(String token) {
		sendRegistrationToServer(token);


	}

	private void sendRegistrationToServer(String token) {

	}


	public static void sendNotification(Context context, String message, String title,
			String packageName) {
		Intent intent;

		if (!TextUtils.isEmpty(packageName)) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		} else {
			intent = new Intent(context, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		// FLAG_ONE_SHOT lets this pending intent be sent once; request code 0 is reused for every
		// call.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// This channel ID must match the channel created below, or the notification is not shown
		// on Android O and later.
		NotificationCompat.Builder  notificationBuilder = new NotificationCompat.Builder(context, "All Notification")
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setContentText(message)
				.setAutoCancel(true)
				.setSound(defaultSoundUri)
				.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
				.setPriority(NotificationCompat.PRIORITY_MAX)
				.setColor(Color.WHITE)
				.setContentIntent(pendingIntent);

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// From Android O, the channel's importance, lights and vibration pattern decide how the
		// alert behaves, and the builder's priority and vibration are not used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelName = "All Categories";
			
			NotificationChannel channel = new NotificationChannel("All Notification", channelName, NotificationManager.IMPORTANCE_HIGH);
			channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			channel.enableLights(true);
			channel.enableVibration(true);
			channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}); 

			if (notificationManager != null) {
				notificationManager.createNotificationChannel(channel);
			}
		}

		// The fixed ID 1000 makes each new notification replace one still showing instead of
		// stacking.
		notificationManager.notify(1000 /* ID of notification */, notificationBuilder.build());
	}
}
