// Stand-in for Mojang's DataFixerUpper: the format abstraction that codecs read and write values through.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.IntStream;

public interface DynamicOps<T> {
    T createString(String value);

    T createBoolean(boolean value);

    T createIntList(IntStream values);

    /** A map with string keys, in the given iteration order. */
    T createMap(Map<String, T> values);

    /** The following return an error such as "Not a string: 5" when the input (possibly null) is of another kind. */
    DataResult<String> getStringValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<IntStream> getIntStream(T input);

    /** Map entries in their stored order. */
    DataResult<Map<String, T>> getMapValues(T input);
}
