// Stand-in for the Flutter embedding's MethodCall.
package io.flutter.plugin.common;

public final class MethodCall {
    public final String method;
    /**
     * Private here, unlike Flutter's public arguments field.
     */
    private final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }
}
