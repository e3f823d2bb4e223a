package com.mojang.serialization;

import java.util.Optional;

/** Stand-in for DataFixerUpper's DataResult: a result, empty when encoding or parsing failed. */
public record DataResult<R>(Optional<R> result) {}
