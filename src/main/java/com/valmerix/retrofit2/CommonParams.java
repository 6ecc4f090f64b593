/*
 * Collects named String parameters in the order they are added. CommonParams keeps the Builder's
 * own map rather than a copy, so later add calls on that Builder still show up in it.
 */
package com.valmerix.retrofit2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one request to the back end, collected with a Builder.
 */
public class CommonParams {
    private final Map<String, String> params;

    public CommonParams(Builder builder) {
        this.params = builder.params;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public static class Builder {
        private final Map<String, String> params = new LinkedHashMap<>();

        /** Takes the value first, then the name it is sent under. */
        public Builder add(String value, String key) {
            // Adding a name a second time replaces its value but keeps the position it was first
            // added at.
            params.put(key, value);
            return this;
        }
    }
}
