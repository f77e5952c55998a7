/*
 * Registers this app's native pieces with React Native. The host calls both create methods when it
 * builds its instance and gets the UsbSerialModule native module and the QMText view manager. Each
 * call builds new instances inside an immutable one-element list.
 */
package com.telderix.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.oblador.vectoricons.QMTextViewManager;

import java.util.Collections;
import java.util.List;

/**
 * React Native 宿主加载的包：原生模块 UsbSerialModule，视图 QMText。
 */
public class TelderixReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The explicit type argument makes the list a List<NativeModule>, as the interface
        // requires.
        return Collections.<NativeModule>singletonList(new UsbSerialModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>singletonList(new QMTextViewManager());
    }
}
