package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

/** Stand-in for Minecraft's ItemStack: an item id and a count, saved as a tag. */
public record ItemStack(String item, int count) {
    public static final ItemStack EMPTY = new ItemStack("minecraft:air", 0);

    public boolean isEmpty() {
        return count <= 0 || EMPTY.item.equals(item);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", item);
        tag.putInt("count", count);
        return tag;
    }

    public static ItemStack parse(CompoundTag tag) {
        return new ItemStack(tag.getString("id"), tag.getInt("count"));
    }
}
