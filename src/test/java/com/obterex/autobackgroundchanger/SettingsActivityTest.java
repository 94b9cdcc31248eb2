/*
 * Checks the settings screen under Robolectric: toolbar and up navigation, rows that send share,
 * mail and web intents, the consent row, a more-apps dialog built from remote configuration JSON,
 * and the rating dialog. The find helper searches a dialog's view tree by type, because those
 * views are not looked up by id. The consent requirement status is static, so it is reset after
 * every test to keep one test from affecting the next.
 */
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

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        // Without this reset, a REQUIRED status set in one test would carry over into the tests
        // that run after it.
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
        // A depth-first, pre-order search: it returns the first view of the type, including the
        // root itself, or null when none is found.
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
        // Shared text must end with the store details query for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + settings.getPackageName()));

        settings.findViewById(R.id.consPrivacyPolicy).performClick();
        assertEquals("https://studio.example/privacy-policy.html", nextStarted().getData().toString());
    }

    @Test
    public void consentRowShowsOnlyWhenConsentIsRequired() {
        assertEquals(View.GONE, settings.findViewById(R.id.consGdprConsent).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.vSepGdprConsent).getVisibility());
        UserMessagingPlatform.setPrivacyOptionsRequirementStatus(ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED);
        // Visibility is set while the screen is built, so the activity is rebuilt after the status
        // changes.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.consGdprConsent).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.vSepGdprConsent).getVisibility());
    }

    @Test
    public void moreAppsListsTheConfiguredAppsWithOpenOrInstall() throws Exception {
        // The icon is a local PNG path, so loading the row images needs no network.
        String icon = HomeScreenTest.fileUri(settings, HomeScreenTest.picture(8, 8, Color.RED)).getPath();
        FirebaseRemoteConfig.setServerValues(Collections.singletonMap(AppUtils.MORE_APPS_KEY,
                "[{\"appIcon\":\"" + icon + "\",\"appName\":\"Installed\",\"appDesc\":\"here\",\"package\":\"com.example.here\"},"
                        + "{\"appIcon\":\"" + icon + "\",\"appName\":\"Missing\",\"appDesc\":\"not here\",\"package\":\"com.example.missing\"}]"));
        // fetch(0) followed by activate() makes the server values readable before the dialog
        // opens.
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activate();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.here";
        // Installing the package together with a MAIN/LAUNCHER activity gives it a launch intent,
        // which turns that row's button into "Open"; the missing package gets "Install".
        shadowOf(settings.getPackageManager()).installPackage(installed);
        ComponentName launcher = new ComponentName("com.example.here", "com.example.here.Main");
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(settings.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        settings.findViewById(R.id.consMoreApps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        // Exact 600x600 specs give room for both rows, so both view holders exist.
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
        // A package that is not installed opens its store page.
        assertEquals("market://details?id=com.example.missing", nextStarted().getData().toString());
    }

    /** Settings' Rate Us row, then the stars and Submit. */
    private Dialog rate(int stars) {
        settings.findViewById(R.id.consRate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // The first RatingBar and the first Button found in the decor view get the rating and the
        // click.
        find(root, RatingBar.class).setRating(stars);
        find(root, Button.class).performClick();
        return dialog;
    }

    @Test
    public void rateRowOpensTheStoreForHighRatingsAndTheFeedbackMailForLowOnes() {
        // Zero stars keep the dialog open and start nothing.
        assertTrue(rate(0).isShowing());
        assertNull(nextStarted());

        // Five stars close the dialog and open the app's store page.
        assertFalse(rate(5).isShowing());
        assertEquals("market://details?id=" + settings.getPackageName(), nextStarted().getData().toString());

        // Two stars close the dialog and open a feedback mail chooser instead.
        assertFalse(rate(2).isShowing());
        Intent mail = chosen(nextStarted());
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("feedback@studio.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
