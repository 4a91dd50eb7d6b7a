/*
 * STAND-IN for the device's Play Store in-app review service, which Robolectric lacks (Play
 * Core's ReviewManagerFactory would bind to the Play Store app). Under Robolectric this shadow
 * hands out Play Core's own local review manager (FakeReviewManager): the review request and the
 * review flow complete at once, without a Play Store. Use it with
 * @Config(shadows = StandInReviewManagerFactory.class).
 */
package standin;

import android.content.Context;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReviewManagerFactory.class)
public class StandInReviewManagerFactory {

    @Implementation
    public static ReviewManager create(Context context) {
        // Each call returns a new fake manager whose review flow never shows a dialog.
        return new FakeReviewManager(context);
    }
}
