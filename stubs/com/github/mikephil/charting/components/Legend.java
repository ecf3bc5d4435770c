// Stand-in for MPAndroidChart's Legend (no registry serves the library).
package com.github.mikephil.charting.components;

/** A row of color boxes with labels along the bottom of the chart, drawn while enabled. */
public class Legend extends ComponentBase {
}
