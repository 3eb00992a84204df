/*
 * Inflates a header layout into this LinearLayout and wires it as an expandable panel: tapping the
 * first header row animates the second row open, and tapping its button animates it shut. Both
 * constructors inflate before attaching listeners, because the listeners go on views found in the
 * inflated layout. The collapse handler records a height from its animation, and the next expand
 * hands that value back. The title label shows full wrapped text while open and a single
 * ellipsized line while shut.
 */
package com.dorrotro.android.client.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrotro.android.common.R;

public class SliderExpandable extends LinearLayout{

    /**
     * Stays zero until the first collapse, so an expand before any collapse passes 0 to the
     * animation.
     */
    private int collapsedHeight = 0;

    public SliderExpandable(Context context) {
        super(context);
        setupView(context);
        setupClickListeners();
    }

    public SliderExpandable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
        setupClickListeners();
    }

    private void setupView(Context context) {
        //inflate layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views as children of this layout, which
        // is what lets findViewById reach them.
        inflater.inflate(R.layout.nnl_common_expand_slider, this);
    }

    public void setSliderTitle(String title) {
        TextView sliderTitle = (TextView) findViewById(R.id.domainTxt);
        // A null or empty title is ignored, so the label keeps its current text. This is the same
        // label whose ellipsizing the click handlers toggle.
        if(sliderTitle == null || title == null || title.length() == 0) {
            return;
        }
        sliderTitle.setText(title);
    }

    public void setSliderMessage(String message) {
        TextView sliderMessage = (TextView) findViewById(R.id.headerText);
        // Same rule as the title: a null or empty message leaves the current text in place.
        if(sliderMessage == null || message == null || message.length() == 0) {
            return;
        }
        sliderMessage.setText(message);
    }

    public void setBannerLogo(Bitmap logo) {
        // A null bitmap leaves the current icon in place.
        if(logo == null) {
            return;
        }

        ImageView bannerImage = (ImageView)findViewById(R.id.client_icon);
        bannerImage.setImageBitmap(logo);
    }

    private void setupClickListeners() {
        final RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.headerLayout1);
        final LinearLayout layout2 = (LinearLayout) findViewById(R.id.headerLayout2);
        final TextView hiddenLabel = (TextView) findViewById(R.id.domainTxt);
        layout1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only while the second row is hidden, so tapping the header while the panel
                // is open starts no new animation.
                if (layout2.getVisibility() != View.VISIBLE) {
                    ExpandCollapseAnimation expandAni = new ExpandCollapseAnimation(layout2, 200, ExpandCollapseAnimation.EXPAND);
                    // Hands back the height captured at the last collapse.
                    expandAni.setHeight(collapsedHeight);
                    layout2.startAnimation(expandAni);
                    // Turning off ellipsizing and single-line mode lets the full title wrap while
                    // the panel is open.
                    hiddenLabel.setEllipsize(null);
                    hiddenLabel.setSingleLine(false);
                }
            }
        });

        ImageView button = (ImageView) findViewById(R.id.btn_layout2);
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collapsing happens only while the row is visible, so a button tap on a shut
                // panel does nothing.
                if (layout2.getVisibility() == View.VISIBLE) {
                    hiddenLabel.setEllipsize(TextUtils.TruncateAt.END);
                    hiddenLabel.setSingleLine(true);
                    //Squeeze
                    ExpandCollapseAnimation collapseAni = new ExpandCollapseAnimation(layout2, 200, ExpandCollapseAnimation.COLLAPSE);
                    // Read before the animation starts, so the next expand can reuse the value.
                    collapsedHeight = collapseAni.getHeight();
                    layout2.startAnimation(collapseAni);

                    collapseAni.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }
                    });
                }
            }

        });
    }
}
