package net.minecraft.nbt;

import java.util.ArrayList;

/** Stand-in for Minecraft's ListTag: a list of tags. */
public class ListTag extends ArrayList<Tag> implements Tag {}
