/*
 * Callback that receives the star count when a low rating asks for feedback.
 */
package rating;

public interface FeedbackListener {
    void onFeedbackRequested(int selectedNumber);
}
