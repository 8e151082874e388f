// Stand-in for React Native's Dynamic (com.facebook.react.bridge): a JS value of any type, as a prop arrives.
package com.facebook.react.bridge;

public interface Dynamic {
    ReadableType getType();

    boolean asBoolean();

    double asDouble();

    String asString();
}
