package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's PlayerList: the online players, and what is sent to all of them. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Logs a player in at the overworld's spawn. */
    public ServerPlayer login(String name, int permissionLevel) {
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        ServerPlayer player = new ServerPlayer(server, overworld, name, permissionLevel);
        overworld.players().add(player);
        players.add(player);
        server.print(name + " joined the game");
        return player;
    }

    public ServerPlayer getPlayerByName(String name) {
        // Matches names case-sensitively, unlike Minecraft, which ignores case.
        return players.stream().filter(p -> p.getName().getString().equals(name)).findFirst().orElse(null);
    }

    public void broadcastAll(ClientboundPlayerInfoUpdatePacket packet) {
        for (ServerPlayer player : players) player.receive("tab list: " + String.join(", ", packet.displayNames()));
    }

    /**
     * Prints one line and ignores overlay, unlike Minecraft, which sends the message to every
     * player.
     */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        server.print("to all: " + message.getString());
    }
}
