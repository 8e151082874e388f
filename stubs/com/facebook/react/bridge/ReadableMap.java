// Stand-in for React Native's ReadableMap (com.facebook.react.bridge): a JS object handed to native code.
package com.facebook.react.bridge;

public interface ReadableMap {
    String getString(String name);
}
