// Stand-in for Mojang's DataFixerUpper: a codec for one or more named fields inside a map (a record field).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /** Reads the field(s) from the entries of a map. */
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    /** Writes the field(s) into {@code into} and returns it. */
    public abstract <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> into);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** A field that decodes to defaultValue when absent (or JSON null); a value of the wrong type is an error. */
    static <A> MapCodec<A> optional(String name, Codec<A> codec, A defaultValue) {
        return new MapCodec<A>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) {
                    return DataResult.success(defaultValue);
                }
                return codec.parse(ops, value).mapError(e -> name + ": " + e);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> into) {
                if (Objects.equals(value, defaultValue)) {
                    return DataResult.success(into);
                }
                return codec.encodeStart(ops, value).mapError(e -> name + ": " + e).map(t -> {
                    into.put(name, t);
                    return into;
                });
            }
        };
    }
}
