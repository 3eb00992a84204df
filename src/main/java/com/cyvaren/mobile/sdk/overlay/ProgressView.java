/*
 * Full-screen RelativeLayout holding a large centered spinner, created hidden; setProgress shows
 * it over a solid background color and hideProgressBar takes it out of layout again.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import javax.inject.Inject;

public class ProgressView extends RelativeLayout implements  com.cyvaren.mobile.sdk.ui.ProgressView {

    @Inject
    public ProgressView(Context context) {
        super(context);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, the value these anchorless centering rules expect.
        layoutParams.addRule(CENTER_VERTICAL, -1);
        layoutParams.addRule(CENTER_HORIZONTAL, -1);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        progressBar.setLayoutParams(layoutParams);
        this.addView(progressBar);

        this.setVisibility(GONE);
    }

    ProgressBar progressBar;

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setProgress(int assetColor) {
        this.setVisibility(VISIBLE);
        // The int is applied as the background color, so a translucent color lets the content
        // behind the overlay show through.
        this.setBackgroundColor(assetColor);
    }

    @Override
    public void hideProgressBar() {
        this.setVisibility(GONE);
    }
}
