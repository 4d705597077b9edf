/*
 * Receives the button code chosen in the store-rating step of ReviewDialog or SimpleReviewDialog.
 */
package com.ixranix.utils.review;

public interface VoteDialogListener {
    void onResult(int which);
}
