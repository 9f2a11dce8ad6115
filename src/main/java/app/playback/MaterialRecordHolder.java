package app.playback;

import app.coloring.FreeColorStore;
import com.app.newziyou.bean.Draw;
import com.sabe.tada.bean.Material;

/**
 * Pairs a material with its stored coloring record, fetched or created under the given touch tag
 * at construction.
 */
public class MaterialRecordHolder {
    public MaterialRecordHolder(Material material, String touchTag) {
        this.material = material;
        draw = FreeColorStore.getInstance().getOrCreateDraw(material, touchTag);
    }

    public Material material;
    public boolean loaded;
    public Draw draw;//记录颜色数据
}
