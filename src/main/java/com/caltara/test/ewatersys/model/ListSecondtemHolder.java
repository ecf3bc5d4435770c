/*
 * Same four public view fields as ListItemHolder, kept as a separate type with no methods.
 */
package com.caltara.test.ewatersys.model;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ListSecondtemHolder {

    public TextView tv;
    public ImageView cb;
    public LinearLayout linearLayout;
    public LinearLayout rootLinearlayout;


}
