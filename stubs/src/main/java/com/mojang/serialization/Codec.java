// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's Codec (DataFixerUpper), with only the members the mod calls.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonElement;

/** Reads a value from a JSON element (the form of data files) and writes it back: a pair of functions. */
public interface Codec<A> {
    A decode(JsonElement input);

    JsonElement encode(A value);

    /** The stand-in's way to build a codec from its two functions. */
    static <A> Codec<A> plain(Function<JsonElement, ? extends A> decoder, Function<? super A, JsonElement> encoder) {
        return new Codec<>() {
            @Override
            public A decode(JsonElement input) { return decoder.apply(input); }

            @Override
            public JsonElement encode(A value) { return encoder.apply(value); }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return plain(input -> to.apply(decode(input)), value -> encode(from.apply(value)));
    }
}
