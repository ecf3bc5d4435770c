/*
 * Holds a TextView, an ImageView and one LinearLayout; unlike the other holders it has no
 * rootLinearlayout.
 */
package com.caltara.test.ewatersys.model;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ListThirdItemHolder {

    public TextView tv;
    public ImageView cb;
    public LinearLayout linearLayout;

}
