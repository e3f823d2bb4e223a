package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

/** Stand-in for Minecraft's player Inventory: 36 slots and the selected hotbar slot. */
public class Inventory extends SimpleContainer {
    public int selected;

    public Inventory() {
        super(36);
    }

    /** Marks the inventory for sending to the client; the stand-in has no client. */
    public void setChanged() {}
}
