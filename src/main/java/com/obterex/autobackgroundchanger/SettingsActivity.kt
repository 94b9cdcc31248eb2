/*
 * Runs the settings screen: a toolbar with an up button, plus rows for feedback, sharing, rating,
 * other apps, the privacy policy and privacy options, all routed through onClick. On creation it
 * asks the User Messaging Platform for a consent info update. On success, the consent form is
 * loaded and shown if required. When that flow ends, the privacy options row and its separator are
 * shown or hidden, depending on whether privacy options are required. The rating dialog reports
 * back through the RatingListener and FeedbackListener methods this activity implements.
 */
package com.obterex.autobackgroundchanger

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import utils.AppUtils

import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

import rating.FeedbackListener
import rating.RateDialog
import rating.RatingListener

class SettingsActivity : AppCompatActivity(), View.OnClickListener, RatingListener, FeedbackListener {
    private lateinit var feedbackLayout: ConstraintLayout
    private lateinit var shareLayout: ConstraintLayout
    private lateinit var rateLayout: ConstraintLayout
    private lateinit var moreAppsLayout: ConstraintLayout
    private lateinit var privacyPolicyLayout: ConstraintLayout
    private lateinit var gdprConsentLayout: ConstraintLayout
    /**
     * Assigned in onCreate before any consent callback or row click reads it. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var consentInformation: ConsentInformation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        val toolbar : Toolbar = findViewById(R.id.my_toolbar)
        setSupportActionBar(toolbar)

        // Up navigation is handled in onOptionsItemSelected, which finishes the activity.
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            title = "Settings"
        }

        // All six rows share this activity as their listener, and onClick tells them apart by
        // reference.
        feedbackLayout = findViewById(R.id.consFeedback)
        feedbackLayout.setOnClickListener(this)
        shareLayout = findViewById(R.id.consShare)
        shareLayout.setOnClickListener(this)
        rateLayout = findViewById(R.id.consRate)
        rateLayout.setOnClickListener(this)
        moreAppsLayout = findViewById(R.id.consMoreApps)
        moreAppsLayout.setOnClickListener(this)
        privacyPolicyLayout = findViewById(R.id.consPrivacyPolicy)
        privacyPolicyLayout.setOnClickListener(this)
        gdprConsentLayout = findViewById(R.id.consGdprConsent)
        gdprConsentLayout.setOnClickListener(this)

        val versionName = findViewById<TextView>(R.id.tvAppVersion)
        versionName.text = "App Version v3.6"

        ConsentDebugSettings.Builder(this).setDebugGeography(1).addTestDeviceHashedId("D15D0B68101BD01AF53103645A303B5F").build()

        val params = ConsentRequestParameters.Builder().build()

        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // The update is asynchronous. The success lambda passes the activity to the companion
        // helper, which then loads the form.
        consentInformation.requestConsentInfoUpdate(this, params,
            { onConsentInfoUpdated(this) },
            { e -> onConsentFailure(e) }
        )

    }

    private fun showRateDialog() {
        // This activity is set as both the feedback and the rating listener, so the dialog's
        // results arrive in onFeedbackRequested and onRatingSelected.
        val rateDialog = RateDialog(this, "feedback@studio.example")
            .setMessage(getString(R.string.rate_popup))
            .setTitle("Rate App")
            .setSendEmail(false)
            .setColor(Color.parseColor("#D60ABB"))
            .setOpacity(5)
            .setFeedbackListener(this)
            .setRatingListener(this)
            .setFeedbackOnLowRating(false)

        rateDialog.show()
    }

    private fun isGdprConsentRequired(): Boolean {
        // Only REQUIRED counts. UNKNOWN, the status before the first update completes, is treated
        // as not required.
        return consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
    }

    private fun updateGdprVisibility(context: SettingsActivity, error: FormError?) {

        // The row and its separator change together, so no divider is left behind when the row is
        // hidden.
        if (context.isGdprConsentRequired()) {
            context.findViewById<ConstraintLayout>(R.id.consGdprConsent).visibility = ConstraintLayout.VISIBLE
            context.findViewById<View>(R.id.vSepGdprConsent).visibility = View.VISIBLE
        } else {
            context.findViewById<ConstraintLayout>(R.id.consGdprConsent).visibility = ConstraintLayout.GONE
            context.findViewById<View>(R.id.vSepGdprConsent).visibility = View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow reports android.R.id.home, and finishing returns to the activity
        // below.
        if (item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRatingSelected(selectedNumber: Int) {

    }

    override fun onFeedbackRequested(selectedNumber: Int) {
        try {
            // Builds an email intent and offers it through a chooser. The message/rfc822 type
            // narrows the choice to apps that handle email. Any exception from starting it is
            // printed and ignored.
            val intent = Intent(Intent.ACTION_SEND)
            intent.putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf("feedback@studio.example")
            )
            intent.putExtra(
                Intent.EXTRA_SUBJECT,
                "Feedback : Background Eraser v3.6"
            )
            intent.putExtra(Intent.EXTRA_TEXT, "")
            intent.type = "message/rfc822"
            startActivity(
                Intent.createChooser(
                    intent,
                    "Select Email Sending App :"
                )
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View) {
        // Compares against the stored layouts by reference. A view that is not one of them does
        // nothing.
        when{
            v == feedbackLayout -> {
                AppUtils.sendFeedback(this)
            }
            v == shareLayout -> {
                AppUtils.shareApp(this)
            }
            v == rateLayout -> {
                showRateDialog()
            }
            v == moreAppsLayout -> {
                AppUtils.openMoreApps(this)
            }
            v == privacyPolicyLayout -> {
                val url = "https://studio.example/privacy-policy.html"
                // ACTION_VIEW hands the link to whichever app handles the URI.
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            }
            v == gdprConsentLayout -> {
                // Shows the privacy options form. The dismissal callback receives a FormError, or
                // null when there was no error.
                UserMessagingPlatform.showPrivacyOptionsForm(this, {e -> onConsentFormDismissed(e)})
            }
        }
    }

    companion object {

        /**
         * The helper lives in the companion, so it takes the activity as a parameter. The
         * visibility update runs after the form flow ends, whether or not a form was shown.
         */
        private fun onConsentInfoUpdated(activity: SettingsActivity) {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, {e -> activity.updateGdprVisibility(activity ,e)})
        }

        private fun onConsentFailure(e: FormError) {

        }

        private fun onConsentFormDismissed(e: FormError?) {

        }
    }
}
