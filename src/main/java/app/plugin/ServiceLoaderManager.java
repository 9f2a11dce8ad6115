/*
 * Caches one java.util.ServiceLoader per requested interface in a shared map, so repeated lookups
 * reuse the same loader instead of calling ServiceLoader.load again. Callers get the shared object
 * through getInstance and then call getLoader(clazz). clearCache empties the map, so the next
 * getLoader call loads afresh.
 */
package app.plugin;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

public class ServiceLoaderManager {

    // 单例实例
    public static ServiceLoaderManager instance;

    // 使用HashMap存储实现类型（Class）与对应的 ServiceLoader 缓存
    public final Map<Class<?>, ServiceLoader<Object>> loaderCache;

    public ServiceLoaderManager() {
        loaderCache = new java.util.HashMap<>();
    }

    // 获取单例实例
    public static ServiceLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ServiceLoaderManager.class) {
                if (instance == null) {
                    instance = new ServiceLoaderManager();
                }
            }
        }
        return instance;
    }

    // 获取 ServiceLoader，如果缓存中存在则直接返回，否则加载并缓存
    @SuppressWarnings("unchecked")
    public <T> ServiceLoader<T> getLoader(Class<T> clazz) {
        // The lookup and the insert both run under the map's lock, so two threads asking for the
        // same class get one cached loader. Any exception is swallowed and null is returned, so
        // callers must check for null.
        try {
            synchronized (loaderCache) {
                ServiceLoader<Object> loader = loaderCache.get(clazz);
                if (loader == null) {
                    loader = (ServiceLoader<Object>) ServiceLoader.load(clazz);
                    if (loader == null) {
                        throw new IllegalArgumentException(clazz.getName() + " miss  class");
                    }
                    loaderCache.put(clazz, loader);
                }
                return (ServiceLoader<T>) loader;
            }
        } catch (Exception e) {
            return null;
        }
    }

    // 清空 ServiceLoader 缓存
    public void clearCache() {
        loaderCache.clear();
    }
}
