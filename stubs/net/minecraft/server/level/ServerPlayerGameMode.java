package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

/** Stand-in for Minecraft's ServerPlayerGameMode: the player's game mode. */
public class ServerPlayerGameMode {
    GameType gameType = GameType.SURVIVAL;

    public GameType getGameModeForPlayer() {
        return gameType;
    }
}
