/*
 * Shows the bitmap of a captured image in an ImageView, scaled with FIT_CENTER so the whole image
 * fits inside the control with its proportions kept.
 */
package com.cyvaren.kmc.kui.uicontrols;

import android.content.Context;
import android.widget.ImageView;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;

/**
 * Shows an image for review, scaled to fit the control.
 */
public class ImgReviewEditCntrl extends ImageView {

    public ImgReviewEditCntrl(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * A null image, or one without a bitmap, throws an illegal-argument KmcException before the
     * view is touched, so the bitmap shown before stays on screen.
     */
    public void setImage(Image image) throws KmcException {
        if (image == null || image.getImageBitmap() == null) {
            throw new KmcException(ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION);
        }
        setImageBitmap(image.getImageBitmap());
    }
}
