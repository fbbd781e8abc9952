/*
 * Part of the local replacement of the app's server (stands in for the LesDo backend).
 */
package com.android.lesdo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Catalogue data that no job of the app creates (gifts, products, channels, banners, topics): one
 * plain file beside the server, catalogue.json, one top-level key per list.
 */
public class Catalogue {

    static final String FILE = "stubs/com/android/lesdo/server/catalogue.json";

    private static JsonObject data;

    public static synchronized JsonElement get(String key) {
        if (data == null) {
            data = load();
        }
        return data.get(key);
    }

    private static JsonObject load() {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(FILE).toPath()),
                StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("catalogue not readable: " + new File(FILE).getAbsolutePath(), e);
        }
    }
}
