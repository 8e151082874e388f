// Stand-in for React Native's ReadableType (com.facebook.react.bridge): the JS type of a Dynamic value.
package com.facebook.react.bridge;

public enum ReadableType {
    Null,
    Boolean,
    Number,
    String
}
