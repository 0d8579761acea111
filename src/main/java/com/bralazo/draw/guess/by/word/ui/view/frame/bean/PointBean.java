/*
 * Plain Serializable point, filled from the x, y and time fields of the drawing JSON by
 * Utils.parseData.
 */
package com.bralazo.draw.guess.by.word.ui.view.frame.bean;

import java.io.Serializable;

/**
 * A point of a stroke in the 1000 x 1000 drawing space; time is in ms from the stroke's start.
 */
public class PointBean implements Serializable {
    public int x;
    public int y;
    public long time;
}
