// Stand-in for MPAndroidChart's Description (not served): keeps the caption's settings.
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;
    private String text = "";
    private int textColor;
    private float textSize;
    private float x;
    private float y;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
    public void setTextColor(int color) { textColor = color; }
    public int getTextColor() { return textColor; }
    public void setTextSize(float size) { textSize = size; }
    public void setPosition(float x, float y) { this.x = x; this.y = y; }
}
