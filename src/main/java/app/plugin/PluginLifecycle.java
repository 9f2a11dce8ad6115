package app.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.Nullable;

import app.plugin.listener.PluginExitListener;

// 插件生命周期接口：定义插件在 Activity 生命周期中的回调行为
public interface PluginLifecycle {

    // 获取插件的执行顺序
    int getOrder();

    // 绑定插件所在的 Activity 与 Handler
    void attach(Activity activity, Handler handler);

    // 当 Activity 恢复时调用
    void onResume();

    // 当 Activity 暂停时调用
    void onPause();

    // 当 Activity 销毁时调用
    void onDestroy();

    // 当子 Activity 返回结果时调用，用于处理来自子 Activity 的数据
    void onActivityResult(int requestCode, int resultCode, Intent data);

    // 设置插件退出监听器，用于在插件退出时通知外部
    void setExitListener(@Nullable PluginExitListener exitListener);
}
