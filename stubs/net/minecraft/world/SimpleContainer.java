package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's SimpleContainer: item slots that save to, and load from, a list tag. */
public class SimpleContainer {
    public final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        clearContent();
    }

    /** Appends one compound per non-empty slot, with its slot number. */
    public ListTag save(ListTag list) {
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot].isEmpty()) continue;
            CompoundTag tag = items[slot].save();
            tag.putInt("Slot", slot);
            list.add(tag);
        }
        return list;
    }

    public void load(ListTag list) {
        clearContent();
        for (Tag element : list) {
            CompoundTag tag = (CompoundTag) element;
            int slot = tag.getInt("Slot");
            if (slot >= 0 && slot < items.length) items[slot] = ItemStack.parse(tag);
        }
    }

    public void clearContent() {
        Arrays.fill(items, ItemStack.EMPTY);
    }
}
