// Stands in for Remote Config's ConfigContainer (the values of one cache) and its Builder.
package com.google.firebase.remoteconfig.internal;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigContainer {
    final JSONObject configs;

    ConfigContainer(JSONObject configs) {
        this.configs = configs;
    }

    /** A container of the values in a JSON object file. */
    static ConfigContainer read(File file) throws IOException, JSONException {
        return new ConfigContainer(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public JSONObject builderConfigsJson = new JSONObject();

        public ConfigContainer build() throws JSONException {
            return new ConfigContainer(new JSONObject(builderConfigsJson.toString()));
        }
    }
}
