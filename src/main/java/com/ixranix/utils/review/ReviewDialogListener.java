/*
 * Receives the button code chosen in ReviewDialog's feedback-email step.
 */
package com.ixranix.utils.review;

public interface ReviewDialogListener {
    void onFeedbackResult(int which);
}
