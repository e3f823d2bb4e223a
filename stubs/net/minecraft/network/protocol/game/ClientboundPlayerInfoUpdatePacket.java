package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Stand-in for Minecraft's player-info packet, for the display-name update alone: it takes each
 * listed player's tab-list name, as NeoForge's TabListNameFormat event gives it.
 */
public class ClientboundPlayerInfoUpdatePacket {
    public enum Action { UPDATE_DISPLAY_NAME }

    private final List<String> displayNames = new ArrayList<>();

    public ClientboundPlayerInfoUpdatePacket(EnumSet<Action> actions, Collection<ServerPlayer> players) {
        for (ServerPlayer player : players) {
            Component name = NeoForge.EVENT_BUS.post(new PlayerEvent.TabListNameFormat(player)).getDisplayName();
            displayNames.add((name != null ? name : player.getName()).getString());
        }
    }

    public List<String> displayNames() {
        return displayNames;
    }
}
