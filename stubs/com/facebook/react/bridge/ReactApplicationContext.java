// Stand-in for React Native (the host that loads this plug-in; its Java side needs native code): only the members the project calls.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

/** The application context that the host hands to native modules, with its JavaScript-side modules. */
public class ReactApplicationContext extends ContextWrapper {
    private final Map<Class<?>, Object> jsModules = new HashMap<>();

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    /** Called by the host for each JavaScript-side module it provides. */
    public <T> void registerJSModule(Class<T> moduleInterface, T module) {
        jsModules.put(moduleInterface, module);
    }

    /**
     * An unregistered interface gives null here; React Native instead hands out a proxy into its
     * running JavaScript instance.
     */
    public <T> T getJSModule(Class<T> moduleInterface) {
        return moduleInterface.cast(jsModules.get(moduleInterface));
    }
}
