/*
 * Resolves and caches one implementation object per service interface, using the first provider
 * java.util.ServiceLoader finds for it. Later calls for the same class return the cached object,
 * so every caller shares one instance until clearCache empties the map.
 */
package app.plugin;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

public class ServiceManager {

    // 单例实例
    public static ServiceManager instance;

    // 使用HashMap来存储实现类型（Class）与对应的服务实例缓存
    public final Map<Class<?>, Object> serviceCache;

    public ServiceManager() {
        serviceCache = new java.util.HashMap<>();
    }

    // getInstance() 方法确保整个应用期间只创建一个ServiceManager实例
    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    // 获取指定类的服务实例，加载失败时返回 null
    public <T> T getService(Class<T> clazz) {
        try {
            synchronized (serviceCache) { // 加锁保护缓存
                // 尝试从缓存中获取
                Object service = serviceCache.get(clazz);
                if (service == null) {
                    // Only the first provider is taken. When none is registered, next() throws
                    // NoSuchElementException. The catch below turns that into a null return and
                    // nothing is cached, so the next call tries loading again.
                    service = ServiceLoader.load(clazz).iterator().next();
                    if (null == service) {
                        // 抛出异常提示没有找到对应的类实现
                        throw new IllegalArgumentException(clazz.getName() + " miss  class");
                    }

                    // 将新加载的服务实例存入缓存
                    serviceCache.put(clazz, service);
                }
                return (T) service;
            }
        } catch (Exception e) {
            return null;
        }
    }

    // 清空所有缓存
    public void clearCache() {
        serviceCache.clear();
    }
}
