/*
 * Builds the /dimswap command tree and the alias commands from the config, then carries each
 * command out. Go commands and go aliases move the caller to another dimension at the same
 * coordinates and can switch game mode. Status and reset read and clear the per-group snapshots
 * held in StateStore. Clone-from and clone aliases both lead to performClone, which empties the
 * target dimension, flushes saves, overwrites its chunk folders on disk with saving paused, writes
 * a restart flag and halts the server five seconds later.
 */
package me.talrobex.dimswap.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import me.talrobex.dimswap.DimSwap;
import me.talrobex.dimswap.config.Config;
import me.talrobex.dimswap.data.StateStore;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.DimensionArgument;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class DimSwapCommands {

    @SubscribeEvent
    public void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> d = event.getDispatcher();

        // The whole tree needs permission level 2. Clone-from adds its own requirement of level 4,
        // because it rewrites world files and stops the server.
        d.register(Commands.literal("dimswap")
            .requires(s -> s.hasPermission(2))
            .then(Commands.literal("go")
                .then(Commands.argument("dim", DimensionArgument.dimension())
                    .executes(DimSwapCommands::executeGo)
                    .then(Commands.argument("gamemode", StringArgumentType.word())
                        .executes(DimSwapCommands::executeGoWithGamemode))))
            .then(Commands.literal("reload").executes(DimSwapCommands::executeReload))
            .then(Commands.literal("status")
                .executes(DimSwapCommands::executeStatusSelf)
                .then(Commands.argument("player", EntityArgument.player())
                    .executes(DimSwapCommands::executeStatusOther)))
            .then(Commands.literal("reset")
                .then(Commands.argument("player", EntityArgument.player())
                    .then(Commands.argument("group", StringArgumentType.word())
                        .executes(DimSwapCommands::executeReset))))
            .then(Commands.literal("clone-from")
                .requires(s -> s.hasPermission(4))
                .then(Commands.argument("source", DimensionArgument.dimension())
                    .executes(DimSwapCommands::executeCloneFrom)))
        );

        // Aliases are read only here, at command registration, so a config reload cannot add or
        // remove them. Each alias is a top-level command with its own permission level.
        for (Config.Alias alias : Config.aliases()) {
            d.register(Commands.literal(alias.name())
                .requires(s -> s.hasPermission(alias.permissionLevel()))
                .executes(ctx -> runAlias(ctx, alias)));
        }
    }

    private static int runAlias(CommandContext<CommandSourceStack> ctx, Config.Alias alias) {
        // Any type other than exactly "clone", including a null type, is treated as a go alias.
        if ("clone".equals(alias.type())) {
            return runCloneAlias(ctx, alias);
        }
        return runGoAlias(ctx, alias);
    }

    // ----- /dimswap go -----

    private static int executeGo(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer p = ctx.getSource().getPlayerOrException();
        ServerLevel target = DimensionArgument.getDimension(ctx, "dim");
        // A null game mode tells teleport to leave the player's game mode unchanged.
        return teleport(p, target, null);
    }

    private static int executeGoWithGamemode(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer p = ctx.getSource().getPlayerOrException();
        ServerLevel target = DimensionArgument.getDimension(ctx, "dim");
        String gm = StringArgumentType.getString(ctx, "gamemode");
        return teleport(p, target, gm);
    }

    private static int executeReload(CommandContext<CommandSourceStack> ctx) {
        Config.load();
        // Passing true also echoes the success message to other operators.
        ctx.getSource().sendSuccess(() -> Component.literal("DimSwap config reloaded. (Restart the server to pick up new aliases.)"), true);
        return 1;
    }

    // ----- /dimswap status -----
    // Shows the player's current group and which group snapshots are currently saved.

    private static int executeStatusSelf(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer p = ctx.getSource().getPlayerOrException();
        return reportStatus(ctx, p);
    }

    private static int executeStatusOther(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer p = EntityArgument.getPlayer(ctx, "player");
        return reportStatus(ctx, p);
    }

    private static int reportStatus(CommandContext<CommandSourceStack> ctx, ServerPlayer p) {
        ResourceKey<Level> dim = p.level().dimension();
        // The current group comes from the config mapping of the player's dimension key.
        String currentGroup = Config.groupForDim(dim);
        StringBuilder sb = new StringBuilder();
        sb.append("DimSwap status for ").append(p.getName().getString()).append(":\n");
        sb.append("  Current dim: ").append(dim.location())
            .append(" (group: ").append(currentGroup).append(")\n");
        sb.append("  Saved snapshots:");
        boolean any = false;
        // Only groups present in the current config are checked, so a snapshot stored under a
        // group removed from the config is not listed. For example, with groups default and
        // creative and only creative saved, the line reads "Saved snapshots: creative".
        for (String g : Config.groups().keySet()) {
            if (StateStore.has(p, g)) {
                sb.append(" ").append(g);
                any = true;
            }
        }
        if (!any) sb.append(" (none)");
        ctx.getSource().sendSuccess(() -> Component.literal(sb.toString()), false);
        return 1;
    }

    // ----- /dimswap reset -----
    // Clears the given group's saved snapshot for the selected players.

    private static int executeReset(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        Collection<ServerPlayer> players = EntityArgument.getPlayers(ctx, "player");
        String group = StringArgumentType.getString(ctx, "group");
        for (ServerPlayer p : players) {
            // The group name is passed through as typed and is not checked against the configured
            // groups.
            StateStore.clear(p, group);
        }
        int n = players.size();
        ctx.getSource().sendSuccess(() -> Component.literal(
            "Cleared DimSwap snapshot '" + group + "' for " + n + " player(s)."), true);
        // The command result is the number of players whose snapshot was cleared.
        return n;
    }

    // ----- Alias handlers -----

    private static int runGoAlias(CommandContext<CommandSourceStack> ctx, Config.Alias alias) {
        // The alias lambda does not declare the syntax exception. Instead it is caught, for
        // example when the console runs the alias, and reported as a failure with result 0.
        try {
            ServerPlayer p = ctx.getSource().getPlayerOrException();
            // getLevel returns null when the alias names a dimension the server has not loaded.
            ServerLevel target = ctx.getSource().getServer().getLevel(alias.dimension());
            if (target == null) {
                ctx.getSource().sendFailure(Component.literal("Dimension does not exist: " + alias.dimension().location()));
                return 0;
            }
            return teleport(p, target, alias.gamemode());
        } catch (CommandSyntaxException e) {
            ctx.getSource().sendFailure(Component.literal(e.getMessage()));
            return 0;
        }
    }

    private static int runCloneAlias(CommandContext<CommandSourceStack> ctx, Config.Alias alias) {
        ServerLevel source = ctx.getSource().getServer().getLevel(alias.dimension());
        if (source == null) {
            ctx.getSource().sendFailure(Component.literal("Clone source dimension does not exist: " + alias.dimension().location()));
            return 0;
        }
        return performClone(ctx, source);
    }

    private static int executeCloneFrom(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerLevel source = DimensionArgument.getDimension(ctx, "source");
        return performClone(ctx, source);
    }

    /**
     * Clones `source` over the first dimension of the first non-default group. The world's files
     * are modified while the server is running, so the server is halted afterwards. A flag file
     * is written so a wrapper script can auto-relaunch.
     */
    private static int performClone(CommandContext<CommandSourceStack> ctx, ServerLevel source) {
        MinecraftServer server = ctx.getSource().getServer();

        // Pick the first non-default group's first dim as the target.
        ResourceKey<Level> targetKey = null;
        // The order of Config.groups() decides the target, and groups with an empty dimension list
        // are skipped. For example, with default, creative [] and survival [x], the target is x.
        for (var entry : Config.groups().entrySet()) {
            if ("default".equals(entry.getKey())) continue;
            if (entry.getValue().isEmpty()) continue;
            targetKey = entry.getValue().get(0);
            break;
        }
        if (targetKey == null) {
            ctx.getSource().sendFailure(Component.literal("DimSwap: no non-default group is configured. Edit config/dimswap.json."));
            return 0;
        }
        ServerLevel target = server.getLevel(targetKey);
        if (target == null) {
            ctx.getSource().sendFailure(Component.literal("Target dimension not loaded: " + targetKey.location()));
            return 0;
        }
        // A plain reference check is enough because the server keeps one ServerLevel per
        // dimension.
        if (source == target) {
            ctx.getSource().sendFailure(Component.literal("Source and target are the same dimension."));
            return 0;
        }

        // A separate copy is needed because targetKey is reassigned in the loop, so the success
        // lambda could not capture it.
        var targetKeyFinal = targetKey;
        ctx.getSource().sendSuccess(() -> Component.literal(
            "Cloning " + source.dimension().location() + " -> " + targetKeyFinal.location()
                + "... players in target dim will be teleported out."), true);

        // 1. Teleport any players out of the target dim to the source dim's spawn.
        for (ServerPlayer p : new ArrayList<>(target.players())) {
            // The +0.5 offsets centre the player on the spawn block, and +0.1 puts them just above
            // it.
            var spawn = source.getSharedSpawnPos();
            p.changeDimension(new DimensionTransition(
                source,
                new Vec3(spawn.getX() + 0.5, spawn.getY() + 0.1, spawn.getZ() + 0.5),
                Vec3.ZERO,
                p.getYRot(), p.getXRot(),
                DimensionTransition.DO_NOTHING));
            p.sendSystemMessage(Component.literal("[DimSwap] Moved out — creative dim is being re-cloned."));
        }

        // 2. Force save chunks for all dims so disk state is fresh before copy.
        for (ServerLevel level : server.getAllLevels()) {
            try {
                // Each level is flushed to disk so the copy reads current chunks. A failure is
                // only logged, so the other levels are still saved.
                level.save(null, true, false);
            } catch (Throwable t) {
                DimSwap.LOGGER.warn("save flush failed for {}", level.dimension().location(), t);
            }
        }

        // 3. Set noSave on all dims while copying.
        for (ServerLevel level : server.getAllLevels()) {
            // noSave keeps autosaves from writing region files while they are being copied.
            level.noSave = true;
        }

        try {
            // Copy the three per-dimension NBT folders (region, entities, poi).
            Path sourceDir = dimensionPath(server, source);
            Path targetDir = dimensionPath(server, target);
            DimSwap.LOGGER.info("DimSwap clone: {} -> {}", sourceDir, targetDir);

            // Only these three folders are replaced, and everything else in the target dimension
            // directory is left as it is.
            for (String folder : List.of("region", "entities", "poi")) {
                Path src = sourceDir.resolve(folder);
                Path dst = targetDir.resolve(folder);
                // If the source has no such folder, the target's existing folder is kept.
                if (Files.exists(src)) {
                    // Deleting first means files that exist only in the target do not survive next
                    // to the copied ones.
                    deleteRecursive(dst);
                    Files.createDirectories(dst);
                    copyRecursive(src, dst);
                    DimSwap.LOGGER.info("  copied {}", folder);
                }
            }
        } catch (IOException e) {
            DimSwap.LOGGER.error("DimSwap clone failed", e);
            ctx.getSource().sendFailure(Component.literal("Clone failed: " + e.getMessage()));
            return 0;
        } finally {
            // Runs after both success and failure, so every level is saving again unless the
            // target is paused again just below.
            for (ServerLevel level : server.getAllLevels()) {
                level.noSave = false;
            }
        }
        // The target still holds its old chunks, so it stays unsaved until the halt.
        target.noSave = true;

        // 4. Drop the restart-requested flag so an external wrapper can relaunch the server.
        Path flag = Path.of(".restart-requested");
        try {
            // createFile fails if the file already exists, so any leftover flag is removed first.
            Files.deleteIfExists(flag);
            Files.createFile(flag);
            DimSwap.LOGGER.info("DimSwap: restart flag written to {}", flag.toAbsolutePath());
        } catch (IOException e) {
            DimSwap.LOGGER.warn("DimSwap: could not write restart flag — server will stop but not auto-restart", e);
        }

        server.getPlayerList().broadcastSystemMessage(Component.literal(
            "[DimSwap] Clone complete. Server restarting in 5 seconds...")
                .withStyle(ChatFormatting.YELLOW), false);
        ctx.getSource().sendSuccess(() -> Component.literal(
            "Clone complete. Server restarting in 5s."), true);

        // Schedule halt 5 s later.
        CompletableFuture.delayedExecutor(5, TimeUnit.SECONDS, server).execute(() -> {
            server.getPlayerList().broadcastSystemMessage(Component.literal(
                "[DimSwap] Restarting now — see you in ~30 seconds.")
                    .withStyle(ChatFormatting.GOLD), false);
            // The halt is handed to the server thread 5 s after scheduling.
            server.halt(false);
        });

        // Returns 1 as soon as the halt is scheduled, before the server actually stops.
        return 1;
    }

    /**
     * Maps a dimension to its folder in the world's storage layout. For example, the key
     * "mymod:creative" resolves to worldDir/dimensions/mymod/creative, and the overworld uses the
     * world root itself.
     */
    private static Path dimensionPath(MinecraftServer server, ServerLevel level) {
        ResourceKey<Level> key = level.dimension();
        Path worldDir = server.getWorldPath(LevelResource.ROOT);
        if (Level.OVERWORLD.equals(key)) return worldDir;
        if (Level.NETHER.equals(key))    return worldDir.resolve("DIM-1");
        if (Level.END.equals(key))       return worldDir.resolve("DIM1");
        return worldDir.resolve("dimensions").resolve(key.location().getNamespace()).resolve(key.location().getPath());
    }

    private static void deleteRecursive(Path path) throws IOException {
        if (!Files.exists(path)) return;
        try (Stream<Path> stream = Files.walk(path)) {
            // Reverse path order puts a directory's contents before the directory itself, so each
            // directory is empty by the time it is deleted. An entry that cannot be deleted fails
            // the clone.
            for (Path p : (Iterable<Path>) stream.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(p);
            }
        }
    }

    /**
     * Files.walk yields each directory before its contents, so target directories exist before
     * files are copied into them. For example, src/r.0.0.mca is copied to dst/r.0.0.mca through
     * relativize.
     */
    private static void copyRecursive(Path src, Path dst) throws IOException {
        try (Stream<Path> stream = Files.walk(src)) {
            for (Path s : (Iterable<Path>) stream::iterator) {
                Path d = dst.resolve(src.relativize(s));
                if (Files.isDirectory(s)) {
                    Files.createDirectories(d);
                } else {
                    Files.copy(s, d, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Dimensions are compared by key. A request for the current dimension sends a message and
     * returns 0 without changing game mode.
     */
    private static int teleport(ServerPlayer p, ServerLevel target, String gamemode) {
        // Skip if already in target — avoids noop transitions.
        ServerLevel current = p.serverLevel();
        if (current.dimension().equals(target.dimension())) {
            p.sendSystemMessage(Component.literal("Already in " + target.dimension().location()));
            return 0;
        }
        // Place at same X/Z/Y so we don't need spawn point logic.
        Vec3 pos = new Vec3(p.getX(), p.getY(), p.getZ());
        p.changeDimension(new DimensionTransition(
            target, pos, Vec3.ZERO, p.getYRot(), p.getXRot(),
            DimensionTransition.DO_NOTHING));

        // A null or blank game mode leaves the current one as is.
        if (gamemode != null && !gamemode.isBlank()) {
            // byName matches game mode names such as "creative" and returns the given null default
            // for unknown names. The teleport has already happened by then, so the result is still
            // 1.
            GameType gm = GameType.byName(gamemode, null);
            if (gm != null) p.setGameMode(gm);
            else p.sendSystemMessage(Component.literal("Unknown gamemode: " + gamemode));
        }
        DimSwap.LOGGER.debug("DimSwap: teleported {} -> {}", p.getName().getString(), target.dimension().location());
        return 1;
    }
}
