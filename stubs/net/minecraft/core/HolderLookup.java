package net.minecraft.core;

/** Stand-in for Minecraft's HolderLookup: the registries that item tags are read and written with. */
public interface HolderLookup {
    interface Provider {}
}
