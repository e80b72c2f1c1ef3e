// Stand-in for Mojang's DataFixerUpper: DynamicOps over Gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    @Override
    public JsonElement createString(String value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createBoolean(boolean value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createIntList(IntStream values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    @Override
    public JsonElement createMap(Map<String, JsonElement> values) {
        JsonObject object = new JsonObject();
        values.forEach(object::add);
        return object;
    }

    @Override
    public DataResult<String> getStringValue(JsonElement input) {
        if (input instanceof JsonPrimitive p && p.isString()) {
            return DataResult.success(p.getAsString());
        }
        return DataResult.error(() -> "Not a string: " + input);
    }

    /**
     * Only a JSON boolean passes; DataFixerUpper's JsonOps also reads a number as a boolean, true
     * when nonzero.
     */
    @Override
    public DataResult<Boolean> getBooleanValue(JsonElement input) {
        if (input instanceof JsonPrimitive p && p.isBoolean()) {
            return DataResult.success(p.getAsBoolean());
        }
        return DataResult.error(() -> "Not a boolean: " + input);
    }

    @Override
    public DataResult<IntStream> getIntStream(JsonElement input) {
        if (input instanceof JsonArray array) {
            int[] values = new int[array.size()];
            for (int i = 0; i < values.length; i++) {
                if (!(array.get(i) instanceof JsonPrimitive p && p.isNumber())) {
                    return DataResult.error(() -> "Not an int array: " + input);
                }
                values[i] = p.getAsInt();
            }
            return DataResult.success(IntStream.of(values));
        }
        return DataResult.error(() -> "Not an int array: " + input);
    }

    /**
     * Entries holding JSON null are dropped, so fields read them as absent; DataFixerUpper's
     * JsonOps gives a stream of key/value pairs, not a map.
     */
    @Override
    public DataResult<Map<String, JsonElement>> getMapValues(JsonElement input) {
        if (input instanceof JsonObject object) {
            Map<String, JsonElement> map = new LinkedHashMap<>();
            object.entrySet().stream().filter(e -> !e.getValue().isJsonNull()).forEach(e -> map.put(e.getKey(), e.getValue()));
            return DataResult.success(map);
        }
        return DataResult.error(() -> "Not a map: " + input);
    }

    @Override
    public String toString() {
        return "JSON";
    }
}
