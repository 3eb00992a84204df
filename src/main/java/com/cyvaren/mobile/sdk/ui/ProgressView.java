package com.cyvaren.mobile.sdk.ui;

import android.view.View;

/**
 * This Interface represents a ProgressBar element to indicate progress for some given task.
 */

public interface ProgressView
{
    /**
     * Returns the rendered view
     */
    View getView();

    /**
     * Hides the ProgressBar element
     */
    void hideProgressBar();

    /**
     * Sets progress value to the ProgressBar element
     * @param progress the progress value
     */
    void setProgress(int progress);
}
