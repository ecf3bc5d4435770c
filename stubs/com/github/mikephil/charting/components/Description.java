// Stand-in for MPAndroidChart's Description (no registry serves the library).
package com.github.mikephil.charting.components;

/** The text drawn in the chart's lower right corner while enabled. */
public class Description extends ComponentBase {

    public String getText() {
        return "Description Label";
    }
}
