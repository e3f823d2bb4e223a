package net.minecraft.nbt;

/** Stand-in for Minecraft's NBT Tag. Type ids: 3 int, 5 float, 6 double, 8 string, 9 list, 10 compound. */
public interface Tag {
    int TAG_COMPOUND = 10;
}
