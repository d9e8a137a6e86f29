/*
 * Builds, at class load, a map from each prefix to a map from key to the prefix followed by the
 * key's string form. getLabel can then return the same label string each time instead of
 * concatenating it again.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.titanempires.scene.layer.RenderLayerType;

/**
 * Caches label strings built from a prefix and each of a set of keys.
 */
public class ProfilerLabels {
    private static ObjectMap<String, ObjectMap<Object,String>> labelsByScreen = new ObjectMap<>();

    static {
        registerLabels(RenderLayerType.values(), "RepresentationManager.render ");
        registerLabels(RenderLayerType.values(), "RepresentationManager.render-render");
        registerLabels(RenderLayerType.values(), "RepresentationManager.render-flush");
        registerLabels(RenderLayerType.values(), "RepresentationManager.update ");
    }

    public static void registerLabels(Object[] keys, String prefix) {
        ObjectMap<Object,String> labels = new ObjectMap<>();
        for (Object key : keys) {
            labels.put(key, prefix + key);
        }
        // Registering an existing prefix again replaces its whole key map.
        labelsByScreen.put(prefix, labels);
    }

    public static String getLabel(String name, Object key) {
        // An unregistered prefix makes the outer lookup return null and throws a
        // NullPointerException; a registered prefix with an unknown key returns null.
        return labelsByScreen.get(name).get(key);
    }
}
