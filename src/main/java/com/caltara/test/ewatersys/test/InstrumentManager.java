/*
 * Holds drawable id tables and places a pH marker image and its value label along a horizontal bar
 * divided into 14 units. setPhDate reads the current widths of the bar, image and label, so they
 * must already be laid out. It then sets left margins that center both views on value × unit
 * width, rounding half up and clamping at 0. Values outside (0, 14] leave the views where they
 * were.
 */
package com.caltara.test.ewatersys.test;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;

import java.math.BigDecimal;

public class InstrumentManager {
    /**
     * 49 entries, each the same out_water_pointer1 mipmap.
     */
    public static final Integer[] mInstruments = {
            R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1,
            R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1,
            R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1,
            R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1,
            R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1,
            R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1,
            R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1,
            R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1,
            R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1,
            R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1,
            R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1,
            R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1,
            R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1,
            R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1,
            R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1,
            R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1, R.mipmap.out_water_pointer1,
            R.mipmap.out_water_pointer1};

    /**
     * Fourteen drawables, ph_image1 to ph_image14 in order.
     */
    public static final Integer[] phList = {
            R.drawable.ph_image1, R.drawable.ph_image2, R.drawable.ph_image3, R.drawable.ph_image4,
            R.drawable.ph_image5, R.drawable.ph_image6, R.drawable.ph_image7, R.drawable.ph_image8,
            R.drawable.ph_image9, R.drawable.ph_image10, R.drawable.ph_image11, R.drawable.ph_image12,
            R.drawable.ph_image13, R.drawable.ph_image14
    };


    public static void setPhDate(double value, LinearLayout lvInPh, ImageView imageView, TextView tvInPhValue) {
        // Integer division: a 700 px bar gives 50 px per unit. Any remainder pixels are dropped,
        // so 14 can land up to 13 px short of the bar's right end.
        int unitWidth = lvInPh.getWidth() / 14;
        int halfImageWidth = imageView.getWidth() / 2;
        int halfTextWidth = tvInPhValue.getWidth() / 2;

        // Zero, negative values, values above 14 and NaN (where every comparison is false) all
        // skip the update.
        if (value > 0 && value <= 14) {
            // Example: value 7.3, unit 50, image 40 px wide gives 365 - 20 = 345 px.
            double marginLeft = unitWidth * value - halfImageWidth;
            double tv_marginLeft = unitWidth * value - halfTextWidth;

            // Rounds half up to whole pixels, so 7.25 × 50 - 20 = 342.5 becomes 343.
            BigDecimal bigDecimal = new BigDecimal(marginLeft).setScale(0, BigDecimal.ROUND_HALF_UP);

            int leftMargin = bigDecimal.intValue();

            BigDecimal tv_bigDecimal = new BigDecimal(tv_marginLeft).setScale(0, BigDecimal.ROUND_HALF_UP);

            int tv_leftMargin = tv_bigDecimal.intValue();

            // The cast requires the image's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Small values can go negative, for example 0.2 × 50 - 20 = -10, and those are clamped
            // to 0.
            layoutParams.leftMargin = leftMargin < 0 ? 0 : leftMargin;
            imageView.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) tvInPhValue.getLayoutParams();
            layoutParams1.leftMargin = tv_leftMargin >= 0 ? tv_leftMargin : 0;
            tvInPhValue.setLayoutParams(layoutParams1);
        }
    }
}
