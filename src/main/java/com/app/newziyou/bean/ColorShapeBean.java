package com.app.newziyou.bean;

/**
 * A powder shape of the palette with its icons; shapes are the same when their names are.
 */
public class ColorShapeBean {
    public String name;
    public int iconSelectRID;
    public int iconNormalRID;
    public int iconCoverRID;

    public ColorShapeBean(String name, int iconSelectRID, int iconNormalRID, int iconCoverRID) {
        this.name = name;
        this.iconSelectRID = iconSelectRID;
        this.iconNormalRID = iconNormalRID;
        this.iconCoverRID = iconCoverRID;
    }

    @Override
    public boolean equals(Object o) {
        // Name alone decides equality; a null name throws here and in hashCode.
        return o instanceof ColorShapeBean && name.equals(((ColorShapeBean) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
