/* Stand-in for the mobile ads SDK (not served here): no ad server exists, so every load reports failure. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
