package com.obterex.autobackgroundchanger;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.jvm.internal.Ref;

/**
 * Dismissal and a failure to show both open MainActivity, which ignores repeat calls; showing
 * only clears the shared ad
 * reference.
 */
public final class AppOpenAdCallback extends FullScreenContentCallback {

    final SplashActivity activity;

    final Ref.ObjectRef appOpenAdRef;

    AppOpenAdCallback(SplashActivity splashActivity, Ref.ObjectRef appOpenAdRef) {
        this.activity = splashActivity;
        this.appOpenAdRef = appOpenAdRef;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        this.activity.openMainActivity();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        this.activity.openMainActivity();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        this.appOpenAdRef.element = null;
    }
}
