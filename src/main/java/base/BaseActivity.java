/*
 * Keeps at most one modal, indeterminate, non-cancelable progress dialog per screen. showLoading
 * replaces any dialog already showing, and hideLoading dismisses it and clears the reference.
 */
package base;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the editing screens: a blocking loading dialog with a message.
 */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog loadingDialog;

    public void showLoading(String message) {
        hideLoading();
        loadingDialog = ProgressDialog.show(this, null, message, true, false);
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
