// Stand-in for MPAndroidChart's AxisBase (not served): keeps the settings the app gives an axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

public class AxisBase {
    private float textSize;
    private int textColor;
    private float granularity;
    private IndexAxisValueFormatter valueFormatter;

    public void setTextSize(float size) { textSize = size; }
    public void setTextColor(int color) { textColor = color; }
    public int getTextColor() { return textColor; }
    public void setGranularity(float granularity) { this.granularity = granularity; }
    public void setValueFormatter(IndexAxisValueFormatter formatter) { valueFormatter = formatter; }
    public IndexAxisValueFormatter getValueFormatter() { return valueFormatter; }
}
