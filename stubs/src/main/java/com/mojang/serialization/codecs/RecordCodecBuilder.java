// Stand-in for Mojang's DataFixerUpper: builds a Codec for a record from named fields and their getters.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function5;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

/** One field F of a record O: how to read it from the record, and how to decode/encode it in a map. */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    /** Used by MapCodec.forGetter. */
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    /** A codec for O that reads and writes a map; decoding fails if the input is not a map. */
    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        MapCodec<O> fields = record.codec;
        return new Codec<>() {
            @Override
            public <T> DataResult<O> parse(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(map -> fields.decode(ops, map));
            }

            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, O value) {
                return fields.encode(value, ops, new LinkedHashMap<>()).map(ops::createMap);
            }
        };
    }

    private <T> DataResult<Map<String, T>> encodeField(O value, DynamicOps<T> ops, Map<String, T> into) {
        return codec.encode(getter.apply(value), ops, into);
    }

    public static final class Instance<O> {
        private Instance() {
        }

        /**
         * Only the five-field group exists in this stub, while DataFixerUpper's Instance has group
         * overloads for many other field counts.
         */
        public <F1, F2, F3, F4, F5> P5<O, F1, F2, F3, F4, F5> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) {
            return new P5<>(f1, f2, f3, f4, f5);
        }
    }

    public static final class P5<O, F1, F2, F3, F4, F5> {
        private final RecordCodecBuilder<O, F1> f1;
        private final RecordCodecBuilder<O, F2> f2;
        private final RecordCodecBuilder<O, F3> f3;
        private final RecordCodecBuilder<O, F4> f4;
        private final RecordCodecBuilder<O, F5> f5;

        private P5(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) {
            this.f1 = f1;
            this.f2 = f2;
            this.f3 = f3;
            this.f4 = f4;
            this.f5 = f5;
        }

        /** Decodes all five fields (errors of all failing fields are joined with "; ") and builds O. */
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function5<F1, F2, F3, F4, F5, O> constructor) {
            List<RecordCodecBuilder<O, ?>> all = List.of(f1, f2, f3, f4, f5);
            MapCodec<O> codec = new MapCodec<>() {
                @Override
                public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                    DataResult<F1> r1 = f1.codec.decode(ops, input);
                    DataResult<F2> r2 = f2.codec.decode(ops, input);
                    DataResult<F3> r3 = f3.codec.decode(ops, input);
                    DataResult<F4> r4 = f4.codec.decode(ops, input);
                    DataResult<F5> r5 = f5.codec.decode(ops, input);
                    String errors = List.of(r1, r2, r3, r4, r5).stream()
                            .map(DataResult::error).flatMap(Optional::stream).collect(Collectors.joining("; "));
                    // Any failing field makes the whole decode a bare error with no partial
                    // record, where DataFixerUpper's DataResult can carry a partial value beside
                    // the message.
                    if (!errors.isEmpty()) {
                        return DataResult.error(() -> errors);
                    }
                    return DataResult.success(constructor.apply(r1.result().orElse(null), r2.result().orElse(null),
                            r3.result().orElse(null), r4.result().orElse(null), r5.result().orElse(null)));
                }

                @Override
                public <T> DataResult<Map<String, T>> encode(O value, DynamicOps<T> ops, Map<String, T> into) {
                    DataResult<Map<String, T>> result = DataResult.success(into);
                    for (RecordCodecBuilder<O, ?> field : all) {
                        result = result.flatMap(map -> field.encodeField(value, ops, map));
                    }
                    return result;
                }
            };
            return new RecordCodecBuilder<>(Function.identity(), codec);
        }
    }
}
