package com.mojang.serialization;

/** Stand-in for DataFixerUpper's DynamicOps: names the format (T) that a codec works in. */
public interface DynamicOps<T> {}
