/*
 * Pairs a material with its colour record, got or created in FreeColorStore under touchTag at
 * construction; loaded is left for callers to set.
 */
package app.playback;

import app.coloring.FreeColorStore;
import com.app.newziyou.bean.DrawInfo;
import com.app.newziyou.bean.MaterialInfo;

public class MaterialRecordHolder {
    public MaterialRecordHolder(MaterialInfo material, String touchTag) {
        this.material = material;
        colorDraw = FreeColorStore.getInstance().getOrCreateDraw(material, touchTag);
    }

    public MaterialInfo material;
    public boolean loaded;
    public DrawInfo colorDraw;//记录颜色数据
}
