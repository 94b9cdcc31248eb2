/* Stand-in for the consent SDK (not served here): a device with no consent form to show. Its update request succeeds at once and the form step reports dismissal. */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        /**
         * Builds with no settings; the SDK's builder also takes debug settings.
         */
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
