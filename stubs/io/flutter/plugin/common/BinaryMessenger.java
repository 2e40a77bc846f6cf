// Stand-in for the Flutter embedding's BinaryMessenger, with no codec: calls arrive as Java objects.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        // Calls the local handler at once, where Flutter's send goes to Dart.
        handlers.get(channel).onMethodCall(call, result);
    }
}
