/*
 * Loads one group's materials page by page through AppInitializer.fetchPage, caching each
 * non-empty page under its number. loadPage requests nextPage, stores the page and advances on
 * data, and counts empty or failed results per type. After three such results for a type, it
 * answers with an empty list without fetching. getAllLoaded joins the cached pages from 1 to
 * nextPage-1 in order.
 */
package app.playback;

import android.os.Parcelable;

import com.app.newziyou.bean.MaterialInfo;

import app.plugin.callback.ResultCallback;
import app.plugin.listener.DataCallback;
import app.startup.AppInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialPager {
    public Parcelable savedState;
    public String tag;
    public final int groupId;
    /**
     * 1-based number of the next page to fetch; the pages below it are the ones in pageCache.
     */
    public int nextPage = 1;
    public Map<Integer, List<MaterialInfo>> pageCache = new HashMap();
    public Map<Integer, Integer> failCounts = new HashMap();

    public MaterialPager(final int groupId, final String touchTag) {
        tag = touchTag;
        this.groupId = groupId;
    }

    /**
     * The cache is cleared only when nextPage is 1, whatever page is asked for; the listener goes
     * straight to fetchPage.
     */
    public void requestPage(final int page,final int type, final DataCallback<List<MaterialInfo>> listener) {
        //从第一页开始时清空已缓存的页面
        if (nextPage == 1) {
            if (pageCache == null) {
                pageCache = new HashMap<Integer, List<MaterialInfo>>();
            }
            pageCache.clear();
        }
        AppInitializer.getInstance().fetchPage(type, page, listener);
    }

    public void loadPage(final int type, final ResultCallback<List<MaterialInfo>> finishListener) {
        // Example: three empty results push the count for type to 3, and 3 > 2 then skips the
        // fetch for good.
        if (failCounts != null && failCounts.containsKey(type) && failCounts.get(type) != null && failCounts.get(type) > 2) {//空结果超过两次后不再请求
            finishListener.onResult(new ArrayList());
            return;
        }
        requestPage(nextPage, type, new DataCallback<List<MaterialInfo>>() {
            @Override
            public void onResult(List<MaterialInfo> result) {
                if (result == null) {
                    //加载出错情况外面不好处理，返回空list，外面判断为空提示没有更多
                    result = new ArrayList<>();
                } else if (!result.isEmpty()) {
                    pageCache.put(nextPage, result);
                    nextPage++;
                }
                // The caller is answered before the empty count is updated.
                finishListener.onResult(result);
                //加载成功空色值需要统计如果大于多少页面则以后只降级处理
                if (result.isEmpty()) {
                    if (failCounts == null) {
                        failCounts = new HashMap<>();
                    }
                    Integer count = 0;
                    if (failCounts.containsKey(type)) {
                        count = failCounts.get(type);
                    }
                    // A null stored count stays null and is put back, and the check in loadPage
                    // treats null as not over the limit.
                    if (count != null) {
                        count++;
                    }
                    failCounts.put(type, count);
                }
            }
        });
    }

    public ArrayList<MaterialInfo> getAllLoaded() {
        ArrayList<MaterialInfo> allData = new ArrayList<MaterialInfo>();
        // Pages missing from the cache are skipped, so a gap does not end the loop.
        for (int page = 1; page < nextPage; page++) {
            if (pageCache != null && pageCache.get(page) != null) {
                allData.addAll(pageCache.get(page));
            }
        }
        return allData;
    }
}
