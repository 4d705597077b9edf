package com.ixranix.utils.review;

public interface ReviewDialogListener {
    void onResult2(int which);
}
