package com.app.newziyou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One group or album of the catalog with its pictures.
 */
public class AlbumBean implements Serializable {
    /**
     * Serializable, so an album can travel in a Bundle or Intent extra.
     */
    public int id;
    public String groupName;
    public String groupMaterialImg;
    public String groupDes;
    public List<MaterialInfo> materialInfoDOList;
}
