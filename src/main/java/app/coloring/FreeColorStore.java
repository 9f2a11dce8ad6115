/*
 * Keeps per-user coloring state, stored through RemoteConfig under a section key built from a user
 * id: settings, purchases, guide flags, video unlocks and saved drawings. The user record is
 * created with a random id on first use and saved, and the other lookups go through
 * getUserPrefKey, so that record is read first. Drawings and unlock records load lazily into
 * memory on first access and are written back as whole JSON after each change. drawsByPicture
 * indexes the same draw objects by picture id and is filled when the list first loads.
 */
package app.coloring;

import android.text.TextUtils;

import app.plugin.util.JsonUtil;
import app.plugin.util.RemoteConfig;
import app.sdk.Analytics;

import com.app.newziyou.bean.CreateInfo;
import com.app.newziyou.bean.DrawInfo;
import com.app.newziyou.bean.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.app.newziyou.bean.MaterialInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class FreeColorStore {
    public static FreeColorStore instance;
    /**
     * Cached copy of the saved unlock map; null until getUnlockVideos first loads it.
     */
    public Map<String, Integer> unlockVideos;
    public UserInfo userInfo;
    /**
     * Null means not yet loaded; getDrawInfos loads it and fills drawsByPicture at the same time.
     */
    public ArrayList<DrawInfo> drawInfos;
    public ArrayList<CreateInfo> createInfos;
    /**
     * Index of drawInfos by hadDrawId; it holds the same objects, so removal must touch both, as
     * removeDraw does.
     */
    public HashMap<Integer, ArrayList<DrawInfo>> drawsByPicture = new HashMap();

    public static FreeColorStore getInstance() {
        if (instance == null) {
            synchronized (FreeColorStore.class) {
                if (instance == null) {
                    instance = new FreeColorStore();
                }
            }
        }
        return instance;
    }

    public boolean isGuideShown(String guide) {
        // VIP users are treated as having seen every guide.
        if (Analytics.isVip()) {
            return true;
        }
        // Flags are stored as ints with 1 meaning true. A missing guide flag defaults to 0, while
        // sound and shake default to 1, so those start on.
        return RemoteConfig.getInstance().getInt(getUserPrefKey(), "FREE_COLOR_GUIDE_" + guide, 0) == 1;
    }

    public void setGuideShown(String guide) {
        RemoteConfig.getInstance().putInt(getUserPrefKey(), "FREE_COLOR_GUIDE_" + guide, 1);
    }


    public boolean isSoundOn() {
        return RemoteConfig.getInstance().getInt(getUserPrefKey(), "FREE_COLOR_SETTING_SOUND", 1) == 1;
    }

    public void setSoundOn(boolean soundOn) {
        RemoteConfig.getInstance().putInt(getUserPrefKey(), "FREE_COLOR_SETTING_SOUND", soundOn ? 1 : 0);
    }

    public boolean isShakeOn() {
        return RemoteConfig.getInstance().getInt(getUserPrefKey(), "FREE_COLOR_SETTING_SHAKE", 1) == 1;
    }

    public void setShakeOn(boolean shakeOn) {
        RemoteConfig.getInstance().putInt(getUserPrefKey(), "FREE_COLOR_SETTING_SHAKE", shakeOn ? 1 : 0);
    }


    public boolean isSkuPurchased(String sku) {
        return RemoteConfig.getInstance().getInt(getUserPrefKey(), "FREE_COLOR_SKU_" + sku, 0) == 1;
    }


    /**
     * An empty or null sku means the picture is free.
     */
    public boolean isPictureAvailable(String sku) {
        if (TextUtils.isEmpty(sku)) {
            return true;
        }
        if (isAllPicturesPurchased()) {
            return true;
        }
        return isSkuPurchased(sku);
    }

    public boolean isAllPicturesPurchased() {
        // Throws NullPointerException if ProductManager has no instance; the value is not
        // otherwise used.
        Objects.requireNonNull(ProductManager.getInstance());
        return isSkuPurchased("art.games.color.princess.coloring.allpictures");
    }

    public void setSkuPurchased(String sku) {
        RemoteConfig.getInstance().putInt(getUserPrefKey(), "FREE_COLOR_SKU_" + sku, 1);
    }

    public boolean isNoAdsShowed() {
        return RemoteConfig.getInstance().getInt(getUserPrefKey(), "FREE_COLOR_SHOWED_NOADS", 0) == 1;
    }

    public void setNoAdsShowed() {
        RemoteConfig.getInstance().putInt(getUserPrefKey(), "FREE_COLOR_SHOWED_NOADS", 1);
    }

    /**
     * A null or type-2 unlock needs a recorded video unlock; any other type counts as unlockable.
     */
    public boolean canUnlock(String material, Integer unlockType) {
        if (unlockType == null || unlockType == 2) {
            return isUnlockedByVideo(material);
        }
        return true;
    }

    public boolean isLocked(MaterialInfo material) {
        return false;
    }

    public boolean isUnlockedByVideo(String material) {
        if (getUnlockVideos().containsKey(material)) {
            return true;
        }
        return false;
    }

    /**
     * Writes the whole map, not just the new entry, so the stored JSON matches memory after each
     * unlock. getUnlockVideos runs first, so an already saved map is loaded and extended rather
     * than overwritten.
     */
    public void setUnlockedByVideo(String material) {
        getUnlockVideos().put(material, 1);
        RemoteConfig.getInstance().putString(getUserPrefKey(), "FREE_COLOR_HAD_UNLOCK_VIDEOS", JsonUtil.getGson().toJson(unlockVideos));
    }

    /**
     * Loads once; later calls return the cached map without reading storage again.
     */
    public Map<String, Integer> getUnlockVideos() {
        if (unlockVideos != null) {
            return unlockVideos;
        }
        String json = RemoteConfig.getInstance().getString(getUserPrefKey(), "FREE_COLOR_HAD_UNLOCK_VIDEOS", "");
        if (!TextUtils.isEmpty(json)) {
            unlockVideos = JsonUtil.getGson().fromJson(json, new TypeToken<Map<String, Integer>>() {
            }.getType());
        } else {
            unlockVideos = new HashMap<>();
        }
        return unlockVideos;
    }

    /**
     * A random UUID gives the draw the id that addDraw and getOrCreateDraw match on.
     */
    public DrawInfo createNewDraw(MaterialInfo material) {
        return createDraw(material, UUID.randomUUID().toString());
    }

    /**
     * Builds an unsaved draw with creation and update times set to now and an empty fill history;
     * it joins no list until addDraw.
     */
    public DrawInfo createDraw(MaterialInfo p, String drawId) {
        DrawInfo drawInfo = new DrawInfo();
        drawInfo.hadDrawId = p.id;
        drawInfo.ColorDrawId = drawId;
        drawInfo.genaraTime = System.currentTimeMillis();
        drawInfo.updateTime = System.currentTimeMillis();
        drawInfo.materialEntity = p;
        drawInfo.colorStackItems = new LinkedList();
        return drawInfo;
    }

    /**
     * Removes by equals from both the list and the per-picture index, but saves only if the list
     * held the draw.
     */
    public void removeDraw(DrawInfo drawInfo) {
        boolean removed = getDrawInfos().remove(drawInfo);
        ArrayList<DrawInfo> drawInfos = getDrawsByPicture().get(drawInfo.hadDrawId);
        if (drawInfos != null) {
            drawInfos.remove(drawInfo);
        }
        if (removed) {
            saveDraws();
        }
    }

    /**
     * Section name for all per-user values; calling it may create and save the user record.
     */
    public String getUserPrefKey() {
        return "FREE_COLOR_LOCAL_USER_INFO" + getUserInfo().getUserId();
    }

    /**
     * A draw whose ColorDrawId is already stored is not added again, only written with its new
     * fills, so the same draw can be added twice without duplication.
     */
    public void addDraw(int materialId, DrawInfo drawInfo) {
        // getDrawInfos also fills the index, so the duplicate check sees stored draws.
        ArrayList<DrawInfo> drawInfos = getDrawInfos();
        if (!drawInfos.isEmpty()) {
            for (DrawInfo d : drawInfos) {
                if (d.ColorDrawId.equals(drawInfo.ColorDrawId)) {
                    saveDraws();
                    return;
                }
            }
        }
        drawInfos.add(drawInfo);
        saveDraws();
        // 刷新map
        ArrayList<DrawInfo> ds = drawsByPicture.get(materialId);
        if (ds == null) {
            ds = new ArrayList<>();
            drawsByPicture.put(drawInfo.hadDrawId, ds);
        }
        ds.add(drawInfo);
    }

    /**
     * Serializes the whole list on every call; the per-picture index is not stored and is rebuilt
     * from this list on load.
     */
    public void saveDraws() {
        ArrayList<DrawInfo> draws = getDrawInfos();
        String drawJson = JsonUtil.getGson().toJson(draws);
        RemoteConfig.getInstance().putString(getUserPrefKey(), "FREE_COLOR_DRAW_INFOS", drawJson);
    }

    /**
     * Returns the draw with the largest updateTime for the material, or null if it has none; on
     * equal times the earlier one in the list wins. Example: times 5, 9, 9 pick the first 9.
     */
    public DrawInfo getLatestDraw(MaterialInfo material) {
        ArrayList<DrawInfo> drawInfos = getDrawsOf(material);
        DrawInfo  last = null;
        if (drawInfos != null && !drawInfos.isEmpty()) {
            for (DrawInfo d : drawInfos) {
                if (last == null) {
                    last = d;
                    continue;
                }
                if (d.updateTime > last.updateTime) {
                    last = d;
                }
            }
        }
        return last;
    }

    /**
     * Searches all draws, not only this material's; a newly created draw returned here is not
     * saved until passed to addDraw.
     */
    public DrawInfo getOrCreateDraw(MaterialInfo material, String drawId) {
        ArrayList<DrawInfo> drawInfos = getDrawInfos();
        if (!drawInfos.isEmpty()) {
            for (DrawInfo d : drawInfos) {
                if (d.ColorDrawId.equals(drawId)) {
                    return d;
                }
            }
        }
        return createDraw(material, drawId);
    }

    /**
     * Calls getDrawInfos first so the index is filled from storage before it is returned.
     */
    public HashMap<Integer, ArrayList<DrawInfo>> getDrawsByPicture() {
        getDrawInfos();
        return drawsByPicture;
    }

    /**
     * Returns null, not an empty list, when the material has no draws.
     */
    public ArrayList<DrawInfo> getDrawsOf(MaterialInfo material) {
        getDrawInfos();
        return getDrawsByPicture().get(material.id);
    }

    public ArrayList<DrawInfo> getDrawInfos() {
        if (drawInfos == null) {
            String draws = RemoteConfig.getInstance().getString(getUserPrefKey(), "FREE_COLOR_DRAW_INFOS", "");
            if (!TextUtils.isEmpty(draws)) {
                drawInfos = JsonUtil.getGson().fromJson(draws, new TypeToken<ArrayList<DrawInfo>>() {
                }.getType());
            } else {
                drawInfos = new ArrayList<>();
            }
            // Builds the index in list order, so each per-picture list keeps the saved order.
            if (!drawInfos.isEmpty()) {
                for (int i = 0; i < drawInfos.size(); i++) {
                    DrawInfo d = drawInfos.get(i);
                    ArrayList<DrawInfo> ds = drawsByPicture.get(d.hadDrawId);
                    if (ds == null) {
                        ds = new ArrayList<>();
                        drawsByPicture.put(d.hadDrawId, ds);
                    }
                    ds.add(d);
                }
            }
        }
        return drawInfos;
    }

    public UserInfo getUserInfo() {
        if (userInfo != null) {
            return userInfo;
        }
        userInfo = new UserInfo();
        // This record uses the unsectioned key, unlike other values, since the section name
        // depends on the user id it holds.
        String json = RemoteConfig.getInstance().getString("FREE_COLOR_USER_DATA", "");
        if (!TextUtils.isEmpty(json)) {
            userInfo = JsonUtil.getGson().fromJson(json, new TypeToken<UserInfo>() {
            }.getType());
        } else {
            userInfo = new UserInfo(UUID.randomUUID().toString());
            RemoteConfig.getInstance().putString("FREE_COLOR_USER_DATA", JsonUtil.getGson().toJson(userInfo));
        }
        return userInfo;
    }

    /**
     * Matches by picture id; a newly created record is added to the in-memory list but not saved
     * here.
     */
    public CreateInfo getOrCreateCreateInfo(MaterialInfo material) {
        ArrayList<CreateInfo> createInfos = getCreateInfos();
        if (createInfos != null) {
            for (CreateInfo c : createInfos) {
                if (c.hadDrawId == material.id) {
                    return c;
                }
            }
        }
        CreateInfo createInfo = new CreateInfo();
        createInfo.hadDrawId = material.id;
        createInfos.add(createInfo);
        return createInfo;
    }

    /**
     * Falls back to an empty list when nothing is stored or parsing yields null.
     */
    public ArrayList<CreateInfo> getCreateInfos() {
        if (createInfos == null) {
            String localCreateInfos = RemoteConfig.getInstance().getString(getUserPrefKey(), "FREE_COLOR_USER_CREATE_INFOS", "");
            if (!TextUtils.isEmpty(localCreateInfos)) {
                createInfos = JsonUtil.getGson().fromJson(localCreateInfos, new TypeToken<ArrayList<CreateInfo>>() {
                }.getType());
            }
            if (createInfos == null) {
                createInfos = new ArrayList<>();
            }
        }
        return createInfos;
    }
}
