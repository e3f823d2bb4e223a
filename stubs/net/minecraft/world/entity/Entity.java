package net.minecraft.world.entity;

/** Stand-in for Minecraft's Entity: the type the travel event hands out. */
public abstract class Entity {}
