/*
 * Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), which no registry serves:
 * the key under the chart, a colour square and the label of each data set that has a label.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
