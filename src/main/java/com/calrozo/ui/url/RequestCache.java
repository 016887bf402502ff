package com.calrozo.ui.url;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class RequestCache {
    /**
     * One static map from string keys to cancelable xUtils request handles.
     */
    public static final Map<String, Callback.Cancelable> callbacks = new HashMap<>();
}
