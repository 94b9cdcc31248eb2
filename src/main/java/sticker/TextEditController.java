/*
 * Holds a single completion callback that takes the edited view and its text; each
 * setCompleteCallback call replaces the previous one.
 */
package sticker;

import android.content.Context;
import android.view.View;

/**
 * Holds what a text edit on the editing screens reports when it completes.
 */
public class TextEditController {
    private CompleteCallback completeCallback;

    public interface CompleteCallback {
        void onComplete(View view, String text);
    }

    public TextEditController(Context context) {
    }

    public void setCompleteCallback(CompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
    }
}
