package com.app.newziyou.bean;

import java.io.Serializable;

/**
 * One picture of the catalog: its package (sourceUrl), thumbnail (sourceImg) and how it unlocks
 * (unlockType 1 = paid album, null or 2 = rewarded video, else free).
 */
public class MaterialInfo implements Serializable {
    public int id;
    public String materialName;
    public String sourceUrl;
    public String sourceImg;
    public String materialLabel;
    public String author;
    public boolean isWallpaper;
    /**
     * Boxed so a missing value stays null, which counts as rewarded video; unboxing null throws.
     */
    public Integer unlockType;
    public int pushDay;
}
