/* Stand-in for the mobile ads SDK (not served here): no ad server exists, so every load reports failure. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** Error code 2 is the SDK's network error: no ad server answers here. */
    public static LoadAdError noAdServer() {
        return new LoadAdError(2, "No ad server");
    }

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
