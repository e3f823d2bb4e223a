package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Stand-in for the Minecraft server: its levels, players, world folder, tick count and tick
 * tasks, which it can also be handed from another thread as an Executor. Everything it tells a
 * person is printed, and kept in {@link #printed}.
 */
public class MinecraftServer implements Executor {
    public final List<String> printed = new ArrayList<>();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ConcurrentLinkedQueue<TickTask> tasks = new ConcurrentLinkedQueue<>();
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

    @Override
    public void execute(Runnable runnable) { tell(new TickTask(tickCount, runnable)); }

    public int getTickCount() { return tickCount; }

    public boolean isRunning() { return running; }

    public void halt(boolean waitForShutdown) {
        running = false;
        print("Stopping the server");
    }

    /**
     * One server tick. The stand-in always has time to spare after a tick, and a server with
     * spare time runs every queued task, whatever tick the task names.
     */
    public void tick() {
        tickCount++;
        for (int queued = tasks.size(); queued > 0; queued--) tasks.poll().runnable().run();
    }

    public void print(String line) {
        System.out.println(line);
        printed.add(line);
    }
}
