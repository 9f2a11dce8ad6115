/*
 * Holds the palette state as a lazily created singleton. loadColorGroups parses the group list
 * once and selects the first group and its first swatch. The setters change the selection, and
 * choosing a swatch also leaves custom mode. buildColorItem turns whichever mode is active into a
 * SelectedColor. The powder shapes are a fixed list of two, star and heart, built on first use.
 */
package app.coloring;

import com.app.newziyou.R;
import com.app.newziyou.bean.ColorShapeBean;
import com.app.newziyou.bean.SelectedColor;
import com.app.newziyou.bean.pick.ColorGroupBean;
import com.google.gson.reflect.TypeToken;
import com.model.base.BaseApp;

import app.coloring.helper.ColorHelper;
import app.plugin.util.AssetUtil;
import app.plugin.util.JsonUtil;

import java.util.ArrayList;

/**
 * The palette state: the colour groups (assets/color/color_groups.json), the selected group and
 * swatch, the custom colour picked on a shade slider and the powder shape. buildColorItem gives
 * the colour the next fill uses.
 */
public class ColorPickerManager {
    /**
     * getInstance creates it on the first call without locking.
     */
    public static ColorPickerManager instance;

    public ArrayList<ColorGroupBean> groups;
    public ArrayList<ColorShapeBean> powders;
    public int selectedIndex;
    public ColorGroupBean selectedGroup;
    public ColorGroupBean.ColorInfoItemBean selectedColor;
    public boolean customColorMode;
    public int customBaseColor;
    public int customColor;
    public ColorShapeBean selectedPowder;

    public static ColorPickerManager getInstance() {
        if (instance == null) {
            instance = new ColorPickerManager();
        }
        return instance;
    }

    public ArrayList<ColorGroupBean> loadColorGroups() {
        // Parsed only once; later calls return the same list, even when it is empty.
        if (groups == null) {
            groups = JsonUtil.getGson().fromJson(AssetUtil.readAsset(BaseApp.app(), "color/color_groups.json"),
                    new TypeToken<ArrayList<ColorGroupBean>>() {
                    }.getType());
            // A null parse result becomes an empty list, so callers never get null.
            if (groups == null) {
                groups = new ArrayList<>();
            }
            if (!groups.isEmpty()) {
                setSelectedGroup(0, groups.get(0));
                selectedColor = groups.get(0).childenColors.get(0);
            }
        }
        return groups;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedGroup(int index, ColorGroupBean group) {
        selectedIndex = index;
        selectedGroup = group;
    }

    public void setSelectedColor(ColorGroupBean group, ColorGroupBean.ColorInfoItemBean color) {
        selectedGroup = group;
        selectedColor = color;
        // Picking a swatch always ends custom mode, so buildColorItem uses the swatch afterwards.
        customColorMode = false;
    }

    public boolean isSelectedColor(ColorGroupBean.ColorInfoItemBean bean) {
        return bean == selectedColor;
    }

    public boolean isCustomColorMode() {
        return customColorMode;
    }

    public void setCustomColorMode(boolean customColorMode) {
        this.customColorMode = customColorMode;
    }

    public void setCustomColor(int baseColor, int pickedColor) {
        customBaseColor = baseColor;
        customColor = pickedColor;
    }

    /**
     * The custom shade while in custom mode, otherwise the selected swatch with the type of its
     * group; null when nothing is selected.
     */
    public SelectedColor buildColorItem() {
        SelectedColor color = new SelectedColor();
        if (customColorMode) {
            // A custom shade is always type 1 with its gradient equal to its base, so it fills
            // flat.
            color.colorType = 1;
            color.setBaseColor(ColorHelper.toHexColor(customColor));
            color.setGradientColor(color.getBaseColor());
            return color;
        }
        if (selectedColor == null) {
            return null;
        }
        // With no selected group the type falls back to 1. A swatch with no gradientColor uses
        // childColor for both, e.g. base and gradient are both its childColor.
        color.colorType = selectedGroup != null ? selectedGroup.colorType : 1;
        color.setBaseColor(selectedColor.childColor);
        color.setGradientColor(selectedColor.gradientColor != null ? selectedColor.gradientColor : selectedColor.childColor);
        return color;
    }

    public ArrayList<ColorShapeBean> getPowderList() {
        if (powders == null) {
            powders = new ArrayList<>();
            powders.add(new ColorShapeBean("star", R.mipmap.powder_star_sel, R.mipmap.powder_star, R.mipmap.powder_star_sel));
            powders.add(new ColorShapeBean("heart", R.mipmap.powder_heart_sel, R.mipmap.powder_heart, R.mipmap.powder_heart_sel));
        }
        return powders;
    }

    public ColorShapeBean getSelectedPowder() {
        if (selectedPowder == null) {
            // Defaults to the first entry, the star.
            selectedPowder = getPowderList().get(0);
        }
        return selectedPowder;
    }

    public void setSelectedPowder(ColorShapeBean powder) {
        selectedPowder = powder;
    }

    /**
     * Example: "heart" gives the heart's normal icon; an unknown name gives the selected powder's
     * normal icon, the star unless another was chosen.
     */
    public int getPowderIconRes(String shapeAssetsPath) {
        for (ColorShapeBean shape : getPowderList()) {
            if (shape.name.equals(shapeAssetsPath)) {
                return shape.iconNormalRID;
            }
        }
        return getSelectedPowder().iconNormalRID;
    }
}
