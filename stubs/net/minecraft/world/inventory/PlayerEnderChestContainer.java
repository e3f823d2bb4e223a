package net.minecraft.world.inventory;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.SimpleContainer;

/** Stand-in for Minecraft's ender chest: 27 slots. */
public class PlayerEnderChestContainer extends SimpleContainer {
    public PlayerEnderChestContainer() {
        super(27);
    }

    /**
     * The registries argument is ignored here; Minecraft's version uses it to save item stacks.
     */
    public ListTag createTag(HolderLookup.Provider registries) {
        return save(new ListTag());
    }

    public void fromTag(ListTag list, HolderLookup.Provider registries) {
        load(list);
    }
}
