package net.minecraft.server;

/** Stand-in for Minecraft's TickTask: work the server runs once its tick has come. */
public record TickTask(int tick, Runnable runnable) {}
