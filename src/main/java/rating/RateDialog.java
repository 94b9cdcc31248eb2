/*
 * Builds the dialog entirely in code from options stored by the fluent setters: a title, a
 * message, a five-star bar and a submit button. show creates and displays a new dialog on each
 * call, so a setter only affects later calls. A submit with at least one star dismisses the dialog
 * and passes the count to onSubmit. onSubmit first tells the rating listener and then picks one
 * follow-up action.
 */
package rating;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import utils.AppUtils;

/**
 * Five-star rating dialog. Submitting reports the stars; 4 or 5 open this app's store page, fewer
 * ask for feedback: the feedback listener when one is set, else an e-mail to the given address when
 * sendEmail or feedbackOnLowRating is on, else nothing. No stars keeps it open.
 */
public class RateDialog {
    private final Context context;
    private final String email;
    /**
     * Title and message default to empty text rather than null, so the text views always get a
     * value.
     */
    private String title = "";
    private String message = "";
    private boolean sendEmail;
    /**
     * Colour of the title text and of the submit button's background.
     */
    private int color = Color.DKGRAY;
    /**
     * Defaults to 0, which gives no dimming unless set.
     */
    private int opacity;
    private boolean feedbackOnLowRating;
    private FeedbackListener feedbackListener;
    private RatingListener ratingListener;

    public RateDialog(Context context, String email) {
        this.context = context;
        this.email = email;
    }

    public RateDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public RateDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public RateDialog setSendEmail(boolean sendEmail) {
        this.sendEmail = sendEmail;
        return this;
    }

    public RateDialog setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * Dimming behind the dialog in tenths, 0 to 10.
     */
    public RateDialog setOpacity(int opacity) {
        this.opacity = opacity;
        return this;
    }

    public RateDialog setFeedbackListener(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
        return this;
    }

    public RateDialog setRatingListener(RatingListener ratingListener) {
        this.ratingListener = ratingListener;
        return this;
    }

    public RateDialog setFeedbackOnLowRating(boolean feedbackOnLowRating) {
        this.feedbackOnLowRating = feedbackOnLowRating;
        return this;
    }

    public Dialog show() {
        final Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 16 dp to pixels; for example, density 2.75 gives 44 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(20);
        titleView.setTextColor(color);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        // Step size 1 keeps the rating whole, so the int cast loses nothing.
        ratingBar.setStepSize(1);
        Button submit = new Button(context);
        submit.setText("Submit");
        submit.setBackgroundColor(color);
        submit.setTextColor(Color.WHITE);
        submit.setOnClickListener(v -> {
            int stars = (int) ratingBar.getRating();
            // Zero stars returns without dismissing, so submit does nothing until a rating is
            // picked.
            if (stars == 0) {
                return;
            }
            dialog.dismiss();
            onSubmit(stars);
        });
        layout.addView(titleView);
        layout.addView(messageView);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(submit);
        dialog.setContentView(layout);
        dialog.show();
        if (dialog.getWindow() != null) {
            // Opacity is clamped to 0..10 and divided by 10, so 7 gives 0.7 and 15 gives 1.0.
            dialog.getWindow().setDimAmount(Math.max(0, Math.min(10, opacity)) / 10f);
        }
        return dialog;
    }

    private void onSubmit(int stars) {
        // The rating listener hears every accepted rating, whatever the follow-up is.
        if (ratingListener != null) {
            ratingListener.onRatingSelected(stars);
        }
        // Example: 4 stars opens the store page. 3 stars goes to the feedback listener when one is
        // set, and otherwise to e-mail only if either flag is true.
        if (stars >= 4) {
            AppUtils.openPlayStore(context, context.getPackageName());
        } else if (feedbackListener != null) {
            feedbackListener.onFeedbackRequested(stars);
        } else if (sendEmail || feedbackOnLowRating) {
            // The subject carries the star count, for example "Feedback: 2 stars".
            AppUtils.sendEmail(context, email, "Feedback: " + stars + " stars");
        }
    }
}
