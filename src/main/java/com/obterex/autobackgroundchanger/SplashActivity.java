/*
 * Splash screen that first resolves ad consent through the User Messaging Platform, then, at most
 * once, handles an optional launch payload, sets up the Mobile Ads SDK and remote config, may load
 * and show an app open ad, and starts a 1.5 second timer. Consent success, a dismissed form, a
 * failed consent update and an already-allowed state all lead into initializeMobileAds, which an
 * AtomicBoolean limits to a single run. The timer, a failed ad load and the ad callbacks in
 * AppOpenAdCallback all end in openMainActivity, whose hasOpenedMain flag lets the first caller
 * win and turns later calls into no-ops. onDestroy drops any pending timer message.
 */
package com.obterex.autobackgroundchanger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import config.RemoteConfigManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppPreferences;
import utils.AppUtils;

import kotlin.jvm.internal.Ref;

import timber.log.Timber;

public final class SplashActivity extends AppCompatActivity {

    /**
     * Kept so onCreate can ask canRequestAds right after requesting the consent update.
     */
    private ConsentInformation consentInformation;

    /**
     * Main-looper handler holding the splash timeout; null until startSplashTimer runs and again
     * after clearHandler.
     */
    private Handler handler;
    /**
     * Set on the first openMainActivity call; it blocks a second start of MainActivity and stops
     * an ad that loads late from being shown.
     */
    private boolean hasOpenedMain;
    private AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * The platform shows a form only when one is required; the listener runs whether or not a form
     * appeared, so ad setup always follows.
     */
    private final void showConsentForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> onConsentFormDismissed(this, formError));
    }

    /**
     * Logs the form error as code and message, which both print as null when the form closed
     * without error, then goes on to ad setup.
     */
    private static final void onConsentFormDismissed(SplashActivity splashActivity, FormError formError) {
        Timber.d("TAG1111 dismiss");
        Timber.Tree tree = Timber.tag("TAG1111");
        Integer errorCode = formError != null ? Integer.valueOf(formError.getErrorCode()) : null;
        String errorMessage = formError != null ? formError.getMessage() : null;
        tree.d(errorCode + " , " + errorMessage);
        splashActivity.initializeMobileAds();
    }

    /**
     * Posts a timeout that opens MainActivity after 1500 ms unless something opened it sooner; the
     * handler is kept so clearHandler can cancel it.
     */
    private final void startSplashTimer() {
        Handler handler = new Handler(Looper.getMainLooper());
        this.handler = handler;
        handler.postDelayed(() -> onSplashTimeout(this), 1500L);
    }

    private static final void onSplashTimeout(SplashActivity splashActivity) {
        splashActivity.openMainActivity();
    }

    /**
     * Reads the launch payload, sets up ads and remote config, decides whether to request an app
     * open ad, and then starts the splash timer, so the timer runs whether or not an ad is
     * requested.
     */
    private final void initializeMobileAds() {
        // Runs only once, whichever consent callback arrives first
        if (this.isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        // An actionId of goToMarket sends the user to the store and ends the splash with no ads
        // and no timer; getRemoteConfig only flags a config refresh. Malformed JSON or a missing
        // key is printed and setup carries on.
        try {
            Bundle extras = getIntent().getExtras();
            String data = extras != null ? extras.getString("data") : null;
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                String actionId = jsonObject.getString("actionId");
                if (actionId.contentEquals("goToMarket")) {
                    AppUtils.openPlayStore(this, jsonObject.getString("package"));
                    finish();
                    return;
                } else {
                    if (actionId.contentEquals("getRemoteConfig")) {
                        AppPreferences.getInstance(this).setRefreshRemoteConfig(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MobileAds.initialize(this);
        List<String> testDeviceIds = Arrays.asList("2BC9A03DC62B8781B37793032ABE39C1", "CA989706AEB37716551AD692ACA9C6AE");
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        // The refresh flag is passed to fetch and then cleared, so only this launch asks for a
        // refresh unless a later payload sets it again.
        boolean refreshRemoteConfig = AppPreferences.getInstance(this).shouldRefreshRemoteConfig();
        RemoteConfigManager.getInstance().fetch(refreshRemoteConfig);
        if (refreshRemoteConfig) {
            AppPreferences.getInstance(this).setRefreshRemoteConfig(false);
        }
        // ad_on_app_start holds JSON with adOnAppStart and appOpenCount; the whole block is
        // skipped when the value is empty or the user is ad free.
        String adConfig = RemoteConfigManager.getInstance().getString("ad_on_app_start");
        if (!TextUtils.isEmpty(adConfig) && !AppPreferences.getInstance(this).isAdFree()) {
            try {
                JSONObject adConfigJson = new JSONObject(adConfig);
                boolean adOnAppStart = adConfigJson.getBoolean("adOnAppStart");
                if (adOnAppStart) {
                    // Counts launches between ads: with appOpenCount 3 and a stored count of 0,
                    // the next three launches raise it to 1, 2 and 3, and the fourth sees 3 >= 3,
                    // resets it to 0 and loads an ad.
                    int appOpenCount = AppPreferences.getInstance(this).getAppOpenCount();
                    if (appOpenCount >= adConfigJson.getInt("appOpenCount")) {
                        AppPreferences.getInstance(this).setAppOpenCount(0);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        // Holds the loaded app open ad so the callbacks can release it
                        final Ref.ObjectRef appOpenAdRef = new Ref.ObjectRef();
                        AppOpenAd.load(this, getString(R.string.admob_app_open_ad_id), adRequest, new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                // A failed load opens MainActivity at once instead of waiting for
                                // the timer.
                                SplashActivity.this.openMainActivity();
                                appOpenAdRef.element = null;
                            }

                            @Override
                            public void onAdLoaded(AppOpenAd loadedAd) {
                                onAppOpenAdLoaded(loadedAd);
                            }

                            // The callback makes a dismissed ad or a failed show open MainActivity
                            // as well.
                            public void onAppOpenAdLoaded(AppOpenAd loadedAd) {
                                appOpenAdRef.element = loadedAd;
                                if (loadedAd != null) {
                                    loadedAd.setFullScreenContentCallback(new AppOpenAdCallback(SplashActivity.this, appOpenAdRef));
                                }
                                // A load that ends after the timer opened MainActivity shows nothing.
                                if (loadedAd != null && !SplashActivity.this.hasOpenedMain) {
                                    loadedAd.show(SplashActivity.this);
                                }
                            }
                        });
                    } else {
                        AppPreferences.getInstance(this).setAppOpenCount(appOpenCount + 1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached on every path except the goToMarket return, so the splash always ends at the
        // latest 1500 ms after setup.
        startSplashTimer();
    }

    /**
     * Consent status is current, so the form step runs next.
     */
    private static final void onConsentInfoUpdated(SplashActivity splashActivity) {
        splashActivity.showConsentForm();
    }

    /**
     * Logs, then goes on to ad setup and the timer as a dismissed form does, so the splash never
     * waits on a failed update.
     */
    private static final void onConsentInfoUpdateFailed(SplashActivity splashActivity, FormError formError) {
        Timber.tag("TAG1111").d(formError.getErrorCode() + " , " + formError.getMessage());
        splashActivity.initializeMobileAds();
    }

    /**
     * The first caller among the timer, a failed load and the ad callbacks starts MainActivity and
     * finishes the splash; later calls return at once.
     */
    public final void openMainActivity() {
        if (this.hasOpenedMain) {
            return;
        }
        this.hasOpenedMain = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new ConsentDebugSettings.Builder(this).setDebugGeography(1).addTestDeviceHashedId("D16D0D83F382DCF15771A0FFB3BCF08A").build();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        ConsentInformation consentInfo = UserMessagingPlatform.getConsentInformation(this);
        this.consentInformation = consentInfo;
        // On success the consent form step runs, and its dismissal leads to initializeMobileAds;
        // a failed update leads there too.
        consentInfo.requestConsentInfoUpdate(this, params, () -> onConsentInfoUpdated(this), formError -> onConsentInfoUpdateFailed(this, formError));
        Timber.d("GDPRRR canRequestAds 1 =>> " + this.consentInformation.canRequestAds());
        // When canRequestAds() is already true, ads start here without waiting for the form; the later
        // dismissal call then returns early.
        if (this.consentInformation.canRequestAds()) {
            initializeMobileAds();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending timeout so it does not fire after the splash is destroyed.
        clearHandler();
    }

    public final void clearHandler() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }
}
