// Stand-in for Mojang's DataFixerUpper: converts values of type A to and from any DynamicOps format.
package com.mojang.serialization;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.IntStream;

/**
 * Holds only a few of DataFixerUpper's codecs and combinators; fieldOf, listOf, xmap and the
 * numeric primitive codecs are absent.
 */
public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.optional(name, this, defaultValue);
    }

    default <B> Codec<B> comapFlatMap(Function<? super A, ? extends DataResult<? extends B>> to, Function<? super B, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<B>() {
            @Override
            public <T> DataResult<B> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).flatMap(a -> to.apply(a).<B>map(b -> b));
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, B value) {
                return self.encodeStart(ops, from.apply(value));
            }
        };
    }

    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String value) {
            return DataResult.success(ops.createString(value));
        }
    };

    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean value) {
            return DataResult.success(ops.createBoolean(value));
        }
    };

    Codec<IntStream> INT_STREAM = new Codec<>() {
        @Override
        public <T> DataResult<IntStream> parse(DynamicOps<T> ops, T input) {
            return ops.getIntStream(input);
        }

        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, IntStream value) {
            return DataResult.success(ops.createIntList(value));
        }
    };

    /** A map whose keys are encoded as strings with keyCodec; decoding fails as a whole if any key or value fails. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(entries -> {
                    Map<K, V> result = new LinkedHashMap<>();
                    for (Map.Entry<String, T> e : entries.entrySet()) {
                        String name = e.getKey();
                        // Keys are rebuilt from the format's string map keys, whereas
                        // DataFixerUpper's map codec decodes keys from format values of any kind.
                        DataResult<K> key = keyCodec.parse(ops, ops.createString(name));
                        DataResult<V> value = elementCodec.parse(ops, e.getValue());
                        Optional<String> error = key.error().or(value::error);
                        if (error.isPresent()) {
                            return DataResult.error(() -> name + ": " + error.get());
                        }
                        result.put(key.result().get(), value.result().get());
                    }
                    return DataResult.success(Collections.unmodifiableMap(result));
                });
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> value) {
                Map<String, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> e : value.entrySet()) {
                    // Encoded keys must turn back into strings, or the whole map fails;
                    // DataFixerUpper puts the encoded key value into the map as it is.
                    DataResult<String> key = keyCodec.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue);
                    DataResult<T> element = elementCodec.encodeStart(ops, e.getValue());
                    Optional<String> error = key.error().or(element::error);
                    if (error.isPresent()) {
                        return DataResult.error(() -> e.getKey() + ": " + error.get());
                    }
                    out.put(key.result().get(), element.result().get());
                }
                return DataResult.success(ops.createMap(out));
            }
        };
    }
}
