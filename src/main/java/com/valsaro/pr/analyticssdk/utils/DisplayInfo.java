package com.valsaro.pr.analyticssdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * This class is used to get the display Information.
 */

public class DisplayInfo {

    private double screenHeight = 0.0;
    private double screenWidth = 0.0;

    /**
     * Constructor takes application context to fetch screen info.
     * @param context Application context
     */
    public DisplayInfo(Context context) {
        // Dimensions are read once here, so the values do not follow later rotation.
        getDisplayHeightWidth(context);
    }

    /**
     * This method fetches the screen height and width of mobile device.
     *
     * @param context applicationContext
     */
    private void getDisplayHeightWidth(Context context) {
        // A null context leaves both dimensions at 0.0.
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            // A null WindowManager leaves the new metrics at 0, so width and height become 0.0.
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(displaymetrics);
            }
            screenHeight = displaymetrics.heightPixels;
            screenWidth = displaymetrics.widthPixels;
        }
    }

    /**
     * Getter Method to get the screen Height.
     *
     * @return the screen Height
     */
    public double getScreenHeight() {

        return screenHeight;
    }

    /**
     * Getter Method to get the screen Width.
     *
     * @return the screen Width
     */
    public double getScreenWidth() {

        return screenWidth;
    }

    /**
     * Getter method to get the screen Resolution.
     *
     * @return Resolution
     */
    public String getScreenResolution() {

        // Width comes first and the doubles print with a decimal, e.g. "1080.0 x 1920.0".
        return String.valueOf(screenWidth) + " x " + String.valueOf(screenHeight);
    }
}
