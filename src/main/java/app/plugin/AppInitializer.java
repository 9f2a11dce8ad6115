package app.plugin;

import android.app.Application;

// 插件化App应用初始化接口
public interface AppInitializer {

    // 初始化方法，传入 Application 实例
    void init(Application application);

    // 获取初始化优先级
    int getPriority();
}
