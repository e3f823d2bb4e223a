package net.minecraft.world.inventory;

/** Stand-in for Minecraft's container menu; the stand-in has no client to send slot changes to. */
public class AbstractContainerMenu {
    public void broadcastChanges() {}
}
