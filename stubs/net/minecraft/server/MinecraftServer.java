package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Stand-in for the Minecraft server: its levels, players, world folder, tick count and tick
 * tasks. Everything it tells a person is printed, and kept in {@link #printed}.
 */
public class MinecraftServer {
    public final List<String> printed = new ArrayList<>();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final List<TickTask> tasks = new ArrayList<>();
    private final Path worldDir;
    private int tickCount;
    private boolean running = true;

    public MinecraftServer(Path worldDir, List<ResourceKey<Level>> dimensions) {
        this.worldDir = worldDir;
        for (ResourceKey<Level> dimension : dimensions) levels.put(dimension, new ServerLevel(this, dimension));
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.id()).normalize(); }

    public PlayerList getPlayerList() { return playerList; }

    public void tell(TickTask task) { tasks.add(task); }

    public int getTickCount() { return tickCount; }

    public boolean isRunning() { return running; }

    public void halt(boolean waitForShutdown) {
        running = false;
        print("Stopping the server");
    }

    /** One server tick: runs every task whose tick has come. */
    public void tick() {
        tickCount++;
        List<TickTask> due = tasks.stream().filter(task -> task.tick() <= tickCount).toList();
        tasks.removeAll(due);
        due.forEach(task -> task.runnable().run());
    }

    public void print(String line) {
        System.out.println(line);
        printed.add(line);
    }
}
