// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's MapCodec (DataFixerUpper), with only the members the mod calls.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonObject;

/** Reads a value from the fields of a JSON object (the form of data files) and writes it back: a pair of functions. */
public abstract class MapCodec<A> {
    public abstract A decode(JsonObject input);

    public abstract JsonObject encode(A value);

    /** The stand-in's way to build a map codec from its two functions. */
    public static <A> MapCodec<A> plain(Function<JsonObject, ? extends A> decoder, Function<? super A, JsonObject> encoder) {
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject input) { return decoder.apply(input); }

            @Override
            public JsonObject encode(A value) { return encoder.apply(value); }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return plain(input -> to.apply(decode(input)), value -> encode(from.apply(value)));
    }
}
