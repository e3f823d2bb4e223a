package me.talrobex.dimswap.compat;

import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Compatibility hooks for the Curios mod. Only called when {@code DimSwap.curiosLoaded}
 * is {@code true}.
 */
public final class CuriosCompat {

    private CuriosCompat() {}

    /**
     * Capture the player's Curios inventory as NBT (used by PlayerState.capture).
     * Returns null if Curios has no inventory for this player.
     */
    @Nullable
    public static Tag save(ServerPlayer player) {
        // An absent Curios inventory maps to null, and callers then leave the "Curios" key out of
        // the snapshot instead of storing an empty tag.
        return CuriosApi.getCuriosInventory(player)
                .map(ICuriosItemHandler::writeTag)
                .orElse(null);
    }

    /**
     * Apply Curios NBT to the player. Does nothing for a null tag.
     */
    public static void load(ServerPlayer player, Tag tag) {
        if (tag == null) return;
        // If the player has no Curios inventory, the tag is dropped without any change or error.
        CuriosApi.getCuriosInventory(player).ifPresent(h -> h.readTag(tag));
    }

    /** Empty every Curios slot back to ItemStack.EMPTY. Used by wipe(). */
    public static void clear(ServerPlayer player) {
        CuriosApi.getCuriosInventory(player).ifPresent(CuriosCompat::clearHandler);
    }

    /**
     * Both the equipped and the cosmetic stacks of every slot type are emptied; otherwise cosmetic
     * items would survive a wipe.
     */
    private static void clearHandler(ICuriosItemHandler handler) {
        // For each slot group (slot type), iterate every entry and clear stacks/cosmetic stacks.
        for (var stacksHandler : handler.getCurios().values()) {
            IDynamicStackHandler inv = stacksHandler.getStacks();
            // setStackInSlot replaces the stack without removing the slot, so getSlots() stays the
            // same through the loop.
            for (int i = 0; i < inv.getSlots(); i++) inv.setStackInSlot(i, ItemStack.EMPTY);
            IDynamicStackHandler cos = stacksHandler.getCosmeticStacks();
            for (int i = 0; i < cos.getSlots(); i++) cos.setStackInSlot(i, ItemStack.EMPTY);
        }
    }
}
