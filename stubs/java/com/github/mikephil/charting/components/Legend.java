// Stand-in for MPAndroidChart's Legend (not served): takes whether it is shown.
package com.github.mikephil.charting.components;

public class Legend {
    public void setEnabled(boolean enabled) { }
}
