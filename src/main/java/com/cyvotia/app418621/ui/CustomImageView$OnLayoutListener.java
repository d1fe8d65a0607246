package com.cyvotia.app418621.ui;

public interface CustomImageView$OnLayoutListener {

    /**
     * Called after every layout pass of the view, whether or not its bounds changed.
     */
    void onLayoutChanged();

}
