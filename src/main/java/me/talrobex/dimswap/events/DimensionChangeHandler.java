/*
 * Keeps a separate player state for each dimension group. Just before a player travels between
 * groups, it captures and stores their state under the group being left. Once they arrive, it
 * loads the state stored for the new group and applies it, or wipes the player when nothing is
 * stored yet. Travel between dimensions of the same group changes nothing. After a group switch,
 * the player's tab-list name is rebroadcast to everyone, once at once and again two ticks later.
 */
package me.talrobex.dimswap.events;

import java.util.EnumSet;
import java.util.List;

import me.talrobex.dimswap.DimSwap;
import me.talrobex.dimswap.config.Config;
import me.talrobex.dimswap.data.PlayerState;
import me.talrobex.dimswap.data.StateStore;

import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class DimensionChangeHandler {

    @SubscribeEvent
    public void onTravel(EntityTravelToDimensionEvent event) {
        // A travel that another listener has already cancelled must not overwrite the stored
        // snapshot for the current group.
        if (event.isCanceled()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // The player is still in the source dimension at this point, so the snapshot reflects the
        // group being left.
        ResourceKey<Level> from = player.level().dimension();
        ResourceKey<Level> to = event.getDimension();
        String fromGroup = Config.groupForDim(from);
        String toGroup = Config.groupForDim(to);
        if (fromGroup.equals(toGroup)) return;

        // Errors are logged rather than thrown out of the event handler, so the travel itself
        // still goes ahead.
        try {
            PlayerState snap = PlayerState.capture(player, fromGroup);
            StateStore.save(player, fromGroup, snap);
            DimSwap.LOGGER.debug("DimSwap: saved state for {} in group '{}'",
                    player.getName().getString(), fromGroup);
        } catch (Throwable t) {
            DimSwap.LOGGER.error("DimSwap: failed to save state for {} in group '{}'",
                    player.getName().getString(), fromGroup, t);
        }
    }

    @SubscribeEvent
    public void onChanged(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        String fromGroup = Config.groupForDim(event.getFrom());
        String toGroup = Config.groupForDim(event.getTo());
        if (fromGroup.equals(toGroup)) return;

        try {
            // A null result means this group has no snapshot yet, which is treated as a first
            // visit.
            PlayerState saved = StateStore.load(player, toGroup);
            if (saved != null) {
                saved.apply(player, toGroup);
                DimSwap.LOGGER.debug("DimSwap: restored state for {} in group '{}'",
                        player.getName().getString(), toGroup);
            } else {
                PlayerState.wipe(player, toGroup);
                DimSwap.LOGGER.debug("DimSwap: first visit — wiped state for {} entering group '{}'",
                        player.getName().getString(), toGroup);
            }
        } catch (Throwable t) {
            DimSwap.LOGGER.error("DimSwap: failed to restore state for {} in group '{}' — wiping defensively",
                    player.getName().getString(), toGroup, t);
            // Wiping keeps the player from carrying the previous group's state into this group
            // after a failed restore. A failure of the wipe itself is ignored.
            try { PlayerState.wipe(player, toGroup); } catch (Throwable ignored) {}
        }

        refreshTabList(player);
        MinecraftServer server = player.server;
        // Refresh the tab list once more two ticks later.
        server.tell(new TickTask(server.getTickCount() + 2, () -> refreshTabList(player)));
    }

    /**
     * Sends an UPDATE_DISPLAY_NAME entry for this player to every online player, so clients show a
     * name that matches the player's current group.
     */
    private static void refreshTabList(ServerPlayer player) {
        try {
            ClientboundPlayerInfoUpdatePacket packet = new ClientboundPlayerInfoUpdatePacket(
                    EnumSet.of(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_DISPLAY_NAME),
                    List.of(player));
            player.server.getPlayerList().broadcastAll(packet);
        } catch (Throwable t) {
            DimSwap.LOGGER.debug("DimSwap: tab-list refresh failed (non-fatal)", t);
        }
    }
}
