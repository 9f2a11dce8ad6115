package app.plugin.listener;

// 插件退出监听器接口：用于监听插件退出事件
public interface PluginExitListener {

    // 当插件退出时调用，反馈插件退出状态码
    void onPluginExit(int resultCode);
}
