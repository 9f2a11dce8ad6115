/*
 * Describes one cutout in a guide overlay: the target view, its rectangle, flags, shape, effect
 * and visibility, with identity set by the view.
 */
package com.qw.curtain.lib;

import android.graphics.Rect;
import android.view.View;

import app.ui.guide.HollowShape;
import lib.guide.overlay.core.effect.HollowEffect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HollowInfo {

    @Retention( RetentionPolicy.SOURCE)
    public @interface direction {}

    /**
     * 镂空矩形
     */
    public Rect rect;
    /**
     * 关联的View
     */
    public View view;

    /**
     * 镂空标记
     **/
    public int flags;

    /**
     * 镂空形状
     */
    public HollowShape shape;

    /**
     * 镂空特效
     **/
    public HollowEffect effect;
    /**
     * 是否可见
     **/
    public boolean visible = true;

    public HollowInfo(View hollow) {
        this.view = hollow;
    }

    // 方向位保存在 0x60000000 中，匹配时返回去掉方向位后的标记
    public int extractFlag(int direction) {
        // Example: flags 0x20000005 with direction 0x20000000 returns 0x5; direction 0 matches
        // only flags that have no direction bits.
        if ((flags & 0x60000000) == direction) {
            return flags & 0x9fffffff;
        }
        return 0;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is view identity, and hashCode uses the same view, so equal infos hash alike.
        if (obj instanceof HollowInfo) {
            HollowInfo hollowInfo = (HollowInfo) obj;
            return hollowInfo.view == view;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return view == null ? 0 : view.hashCode();
    }
}
