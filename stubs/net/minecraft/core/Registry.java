package net.minecraft.core;

/** Stand-in for Minecraft's Registry: only its type, which registry keys name. */
public interface Registry<T> {}
