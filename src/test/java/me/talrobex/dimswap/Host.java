package me.talrobex.dimswap;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import me.talrobex.dimswap.config.Config;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.FMLPaths;

import standin.StandInServer;

/** The stand-in server as the start makes it, once per test JVM (each test class has its own). */
final class Host {
    static MinecraftServer server;

    private Host() {}

    /** Clears the working folder, writes the config when one is given, and starts as the start does. */
    static MinecraftServer start(String configJson) throws IOException {
        for (String name : List.of("config", "world", ".restart-requested")) delete(Path.of(name));
        if (configJson != null) writeConfig(configJson);
        server = StandInServer.start();
        return server;
    }

    static void writeConfig(String json) throws IOException {
        Files.createDirectories(FMLPaths.CONFIGDIR.get());
        Files.writeString(FMLPaths.CONFIGDIR.get().resolve("dimswap.json"), json);
    }

    /** Writes the config and loads it, as /dimswap reload does. */
    static void useConfig(String json) throws IOException {
        writeConfig(json);
        Config.load();
    }

    static ServerPlayer login(String name, int permissionLevel) {
        return server.getPlayerList().login(name, permissionLevel);
    }

    static int run(String line) {
        return StandInServer.run(server, line);
    }

    static boolean printed(String line) {
        return server.printed.contains(line);
    }

    static void move(ServerPlayer player, ResourceKey<Level> dimension) {
        player.changeDimension(new DimensionTransition(server.getLevel(dimension), new Vec3(1, 70, 2),
                Vec3.ZERO, 0, 0, DimensionTransition.DO_NOTHING));
    }

    static void delete(Path path) throws IOException {
        if (!Files.exists(path)) return;
        try (Stream<Path> paths = Files.walk(path)) {
            for (Path p : paths.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
