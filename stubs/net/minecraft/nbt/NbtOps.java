package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;

/** Stand-in for Minecraft's NbtOps: the NBT format for codecs. */
public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}
}
