package com.app.newziyou.bean;

/**
 * A fill effect started by a tap: the area, its fill, how long it runs and where it starts.
 */
public class SelectAnimation {
    public ColorPosition selectItemBean;
    public ColorStackItem colorStackItem;
    public long duration;
    public float[] centerPoint;
    /**
     * startTime plus duration gives the time the effect ends, in the same units.
     */
    public long startTime;
}
