package com.app.newziyou.bean;

/**
 * One fill of a drawing.
 */
public class ColorStackItem {
}
