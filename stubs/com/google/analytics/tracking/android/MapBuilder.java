// Stand-in for the analytics SDK's MapBuilder: builds the fields of one hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    private final Map<String, String> map = new HashMap<>();

    private MapBuilder set(String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
        return this;
    }

    /** An event hit. */
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label)
                .set("&ev", value != null ? value.toString() : null);
    }

    /** An app-view hit. */
    public static MapBuilder createAppView() {
        return new MapBuilder().set("&t", "appview");
    }

    public Map<String, String> build() {
        return new HashMap<>(map);
    }
}
