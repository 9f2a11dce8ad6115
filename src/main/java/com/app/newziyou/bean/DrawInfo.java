package com.app.newziyou.bean;

import java.util.LinkedList;

/**
 * One drawing of a picture: its fills in order, kept as JSON by FreeColorStore.
 */
public class DrawInfo {
    public String ColorDrawId;
    public int hadDrawId;
    public long genaraTime;
    public long updateTime;
    public MaterialInfo materialEntity;
    /**
     * The list order is the fill order in which the drawing is rebuilt.
     */
    public LinkedList<ColorStackItem> colorStackItems;
    public int totalPlayTime;
}
