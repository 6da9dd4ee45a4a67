// Stand-in for MPAndroidChart's AxisBase (not served): takes the settings the app gives an axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

public class AxisBase {
    public void setTextSize(float size) { }
    public void setTextColor(int color) { }
    public void setGranularity(float granularity) { }
    public void setValueFormatter(IndexAxisValueFormatter formatter) { }
}
