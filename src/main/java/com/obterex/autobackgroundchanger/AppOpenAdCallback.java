package com.obterex.autobackgroundchanger;

import x8.f_2;

import z2.a_2;
import z2.j_2;

/**
 * b and c both open MainActivity, which ignores repeat calls; e only clears the shared ad
 * reference.
 */
public final class AppOpenAdCallback extends j_2 {

    final SplashActivity activity;

    final f_2 appOpenAdRef;

    AppOpenAdCallback(SplashActivity splashActivity, f_2 appOpenAdRef) {
        this.activity = splashActivity;
        this.appOpenAdRef = appOpenAdRef;
    }

    @Override
    public void b() {
        this.activity.openMainActivity();
    }

    @Override
    public void c(a_2 adError) {
        this.activity.openMainActivity();
    }

    @Override
    public void e() {
        this.appOpenAdRef.a = null;
    }
}
