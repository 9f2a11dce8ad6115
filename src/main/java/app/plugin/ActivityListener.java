package app.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

// Activity生命周期监听器接口
public interface ActivityListener {

    // 绑定 Activity 与 Handler
    void attach(Activity activity, Handler handler);

    // 解绑 Activity 与 Handler
    void detach(Activity activity, Handler handler);

    // 当Activity恢复时调用
    void onResume();

    // 当Activity暂停时调用
    void onPause();

    // 当Activity销毁时调用
    void onDestroy();

    // 当子Activity返回结果时调用
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
