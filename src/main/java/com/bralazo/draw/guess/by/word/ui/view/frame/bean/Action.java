/*
 * Serializable stroke record filled by Utils.parseData; its point stack starts empty, so points
 * can be pushed straight away.
 */
package com.bralazo.draw.guess.by.word.ui.view.frame.bean;

import java.io.Serializable;
import java.util.Stack;

/**
 * One stroke: its colour, its width level (1..3) and its points in drawing order.
 */
public class Action implements Serializable {
    public int color;
    public int strokeWidth;
    public Stack<PointBean> stack = new Stack<>();
}
