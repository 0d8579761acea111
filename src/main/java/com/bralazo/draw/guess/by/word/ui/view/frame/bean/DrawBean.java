/*
 * Root of a drawing read by Utils.parseData; all three bean types are Serializable, so a whole
 * drawing can be serialized.
 */
package com.bralazo.draw.guess.by.word.ui.view.frame.bean;

import java.io.Serializable;
import java.util.Stack;

/**
 * One drawing: the word it shows and its strokes in drawing order.
 */
public class DrawBean implements Serializable {
    public String target;
    public Stack<Action> stack = new Stack<>();
}
