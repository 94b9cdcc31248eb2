/* Stand-in for the consent SDK (not served here): a device with no consent form to show. Its update request succeeds at once, unless a test makes the server unreachable, and the form step reports dismissal. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static ConsentInformation.PrivacyOptionsRequirementStatus serverStatus =
            ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    private static FormError updateError;
    private static final StandInConsentInformation consentInformation = new StandInConsentInformation();

    /** What a consent server would answer for the privacy options; only a test sets it. */
    public static void setPrivacyOptionsRequirementStatus(ConsentInformation.PrivacyOptionsRequirementStatus status) {
        serverStatus = status;
    }

    /** The error an update request gets while the consent server can't be reached; only a test sets it. */
    public static void setConsentInfoUpdateError(FormError error) {
        updateError = error;
    }

    /**
     * The context is ignored; every caller shares one consent state.
     */
    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }

    private static class StandInConsentInformation implements ConsentInformation {
        private PrivacyOptionsRequirementStatus status = PrivacyOptionsRequirementStatus.UNKNOWN;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            if (updateError != null) {
                onFailure.onConsentInfoUpdateFailure(updateError);
                return;
            }
            status = serverStatus;
            // Both listeners run before this call returns, while the SDK answers later, after its
            // network request.
            onSuccess.onConsentInfoUpdateSuccess();
        }

        @Override
        public boolean canRequestAds() {
            // Any status but UNKNOWN allows ads here; the SDK decides from the consent status
            // instead.
            return status != PrivacyOptionsRequirementStatus.UNKNOWN;
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return status;
        }

        @Override
        public void reset() {
            status = PrivacyOptionsRequirementStatus.UNKNOWN;
        }
    }
}
