// Stand-in for React Native (the host that loads this plug-in; its Java side needs native code): only the members the project calls.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
