// Stand-in for React Native (the host that loads this plug-in; its Java side needs native code): only the members the project calls.
package com.facebook.react.bridge;

/** Handed in by the host with each call; resolve hands the result back to JavaScript. */
public interface Promise {
    void resolve(Object value);
}
