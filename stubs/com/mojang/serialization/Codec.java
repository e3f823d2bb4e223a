package com.mojang.serialization;

/** Stand-in for DataFixerUpper's Codec: encodes a value into, and parses it from, a format. */
public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);
}
