package com.obterex.autobackgroundchanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rating.RateDialog;
import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity settings;

    @Before
    public void open() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @After
    public void consentServerForgets() {
        UserMessagingPlatform.setPrivacyOptionsRequirementStatus(ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED);
    }

    private Intent nextStarted() {
        return shadowOf(settings).getNextStartedActivity();
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void toolbarShowsSettingsWithUpAndUpFinishes() {
        ActionBar bar = settings.getSupportActionBar();
        assertEquals("Settings", bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("App Version v3.6", ((TextView) settings.findViewById(R.id.tvAppVersion)).getText().toString());
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void rowsSendTheirIntents() {
        settings.findViewById(R.id.consFeedback).performClick();
        Intent mail = chosen(nextStarted());
        assertEquals("message/rfc822", mail.getType());
        assertEquals(AppUtils.FEEDBACK_EMAIL, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        settings.findViewById(R.id.consShare).performClick();
        Intent share = chosen(nextStarted());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + settings.getPackageName()));

        settings.findViewById(R.id.consPrivacyPolicy).performClick();
        assertEquals("https://studio.example/privacy-policy.html", nextStarted().getData().toString());

        settings.findViewById(R.id.consRate).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void consentRowShowsOnlyWhenConsentIsRequired() {
        assertEquals(View.GONE, settings.findViewById(R.id.consGdprConsent).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.vSepGdprConsent).getVisibility());
        UserMessagingPlatform.setPrivacyOptionsRequirementStatus(ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.consGdprConsent).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.vSepGdprConsent).getVisibility());
    }

    @Test
    public void moreAppsListsTheConfiguredAppsWithOpenOrInstall() throws Exception {
        String icon = HomeScreenTest.fileUri(settings, HomeScreenTest.picture(8, 8, Color.RED)).getPath();
        FirebaseRemoteConfig.setServerValues(Collections.singletonMap(AppUtils.MORE_APPS_KEY,
                "[{\"appIcon\":\"" + icon + "\",\"appName\":\"Installed\",\"appDesc\":\"here\",\"package\":\"com.example.here\"},"
                        + "{\"appIcon\":\"" + icon + "\",\"appName\":\"Missing\",\"appDesc\":\"not here\",\"package\":\"com.example.missing\"}]"));
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activate();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.here";
        shadowOf(settings.getPackageManager()).installPackage(installed);
        ComponentName launcher = new ComponentName("com.example.here", "com.example.here.Main");
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(settings.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        settings.findViewById(R.id.consMoreApps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 600);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Installed", ((TextView) first.findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("Open", ((TextView) first.findViewById(R.id.btnInstall)).getText().toString());
        assertEquals("Install", ((TextView) second.findViewById(R.id.btnInstall)).getText().toString());

        first.performClick();
        assertEquals(launcher, nextStarted().getComponent());
        second.performClick();
        assertEquals("market://details?id=com.example.missing", nextStarted().getData().toString());
    }

    private Dialog rate(int stars, RateDialog rateDialog) {
        Dialog dialog = rateDialog.show();
        View root = dialog.getWindow().getDecorView();
        find(root, RatingBar.class).setRating(stars);
        find(root, Button.class).performClick();
        return dialog;
    }

    @Test
    public void rateDialogBranchesOnTheStars() {
        List<Integer> ratings = new ArrayList<>();
        List<Integer> feedback = new ArrayList<>();
        RateDialog rateDialog = new RateDialog(settings, "rate@studio.example")
                .setRatingListener(ratings::add).setFeedbackListener(feedback::add);

        assertTrue(rate(0, rateDialog).isShowing());
        assertTrue(ratings.isEmpty());

        assertFalse(rate(5, rateDialog).isShowing());
        assertEquals("market://details?id=" + settings.getPackageName(), nextStarted().getData().toString());

        rate(2, rateDialog);
        assertNull(nextStarted());
        assertTrue(feedback.isEmpty());

        rate(2, rateDialog.setSendEmail(true));
        assertEquals("rate@studio.example", chosen(nextStarted()).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        rate(1, rateDialog.setFeedbackOnLowRating(true));
        assertEquals(List.of(1), feedback);
        assertNull(nextStarted());
        assertEquals(List.of(5, 2, 2, 1), ratings);
    }

    @Test
    public void lowRatingFeedbackSendsTheFeedbackMailChooser() {
        rate(2, new RateDialog(settings, "rate@studio.example").setFeedbackListener(settings).setFeedbackOnLowRating(true));
        Intent mail = chosen(nextStarted());
        assertEquals("Feedback : Background Eraser v3.6", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
