package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's ServerLevel: a loaded dimension, its players and its spawn. */
public class ServerLevel extends Level {
    public boolean noSave;
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    public List<ServerPlayer> players() { return players; }

    public BlockPos getSharedSpawnPos() { return new BlockPos(0, 64, 0); }

    /** The stand-in holds no chunks, so saving only reports itself, unless saving is off. */
    public void save(Object progressListener, boolean flush, boolean skipSave) {
        if (!noSave && !skipSave) server.print("Saving chunks for level '" + dimension().location() + "'");
    }
}
