package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;

/** Stand-in for the Curios mod's IDynamicStackHandler: a row of item slots. */
public interface IDynamicStackHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    void setStackInSlot(int slot, ItemStack stack);
}
