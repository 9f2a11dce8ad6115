package app.plugin.listener;

// 空监听器接口
public interface EmptyListener {
}
