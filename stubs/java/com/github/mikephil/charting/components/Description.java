// Stand-in for MPAndroidChart's Description (not served): takes the caption's settings.
package com.github.mikephil.charting.components;

public class Description {
    public void setEnabled(boolean enabled) { }
    public void setText(String text) { }
    public void setTextColor(int color) { }
    public void setTextSize(float size) { }
    public void setPosition(float x, float y) { }
}
