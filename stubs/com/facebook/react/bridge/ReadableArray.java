// Stand-in for React Native's ReadableArray (com.facebook.react.bridge): a JS array handed to native code.
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    ReadableMap getMap(int index);
}
