/*
 * Callback that receives the star count of every submitted rating.
 */
package rating;

public interface RatingListener {
    void onRatingSelected(int selectedNumber);
}
