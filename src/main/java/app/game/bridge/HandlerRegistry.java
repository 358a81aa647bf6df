/*
 * Keeps a process-wide static list of MethodCallHandler instances. register appends a handler
 * unless an equal one is already present, then logs the list size.
 */
package app.game.bridge;

import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

/**
 * 处理器注册表
 * 管理方法调用处理器的注册
 */
public abstract class HandlerRegistry {

    /**
     * Flutter 方法通道引用
     */
    public static MethodChannel channel;

    /**
     * 已注册的处理器列表
     * 存储所有注册的 MethodCallHandler 实例
     */
    public static final ArrayList handlers = new ArrayList();

    /**
     * 注册方法调用处理器
     * @param handler 要注册的方法调用处理器
     */
    public static void register(MethodCallHandler handler) {
        // contains uses equals, so registering the same instance twice leaves one entry, and the
        // size stays at 1.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
        int size = handlers.size();
        Log.d("dev", "registerHandler size= " + size);
    }
}
