/*
 * Tests the clone-from command and a clone alias against real folders in the world directory.
 * start() starts one server and resolves the nether and end folders once for every test.
 * freshWorld() then resets the config, deletes the end folder and the restart marker, seeds the
 * nether and plants a stale end file. The tests then compare the end's folders with the nether's,
 * file by file, through tree(). In these tests the target is always the end, the one dimension of
 * the only non-default group.
 */
package me.talrobex.dimswap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CloneTest {
    private static final String CONFIG = """
            {'groups': {'default': ['minecraft:overworld', 'minecraft:the_nether'], 'creative': ['minecraft:the_end']},
             'aliases': [{'name': 'reclone', 'type': 'clone', 'source': 'minecraft:the_nether', 'permissionLevel': 4}]}
            """;
    /**
     * DIM-1 and DIM1 are Minecraft's folder names for the nether and the end under the world root.
     */
    private static Path nether;
    private static Path end;

    @BeforeAll
    static void start() throws Exception {
        Host.start(CONFIG);
        nether = Host.server.getWorldPath(LevelResource.ROOT).resolve("DIM-1");
        end = Host.server.getWorldPath(LevelResource.ROOT).resolve("DIM1");
    }

    @BeforeEach
    void freshWorld() throws IOException {
        // Reloaded before every test because cloneFailsWithoutATargetOrOntoItself loads a
        // different config, which would otherwise carry over to later tests.
        Host.useConfig(CONFIG);
        Host.delete(end);
        Host.delete(Path.of(".restart-requested"));
        // The nested poi/old file makes the copy recurse into subfolders, and each file holds its
        // own path, so a misplaced file shows up in the map comparison.
        for (String file : new String[] {"region/r.0.0.mca", "entities/r.0.0.mca", "poi/old/r.1.0.mca"}) {
            Files.createDirectories(nether.resolve(file).getParent());
            Files.writeString(nether.resolve(file), "data of " + file);
        }
        Files.createDirectories(end.resolve("region"));
        // This file has no match in the nether, so the equality check on region fails if the clone
        // merges into the end instead of replacing it.
        Files.writeString(end.resolve("region/stale.mca"), "stale");
    }

    @Test
    void cloneFromCopiesTheFoldersMovesPlayersOutAndHaltsAfter5Seconds() throws Exception {
        ServerPlayer p = Host.login("Builder", 4);
        // Puts the player in the target dimension; after the clone the test expects them in the
        // source, the nether.
        Host.run("@Builder dimswap go minecraft:the_end");

        // Timed from before the command, so the five-second lower bound checked at the end counts
        // from the clone.
        long start = System.nanoTime();
        assertEquals(1, Host.run("@Builder dimswap clone-from minecraft:the_nether"));
        for (String folder : new String[] {"region", "entities", "poi"}) {
            assertEquals(tree(nether.resolve(folder)), tree(end.resolve(folder)));
        }
        assertTrue(Files.exists(Path.of(".restart-requested")));
        assertEquals(Level.NETHER, p.level().dimension());
        // The test expects the overwritten end level to be marked noSave and the source to stay
        // saveable.
        assertTrue(Host.server.getLevel(Level.END).noSave);
        assertFalse(Host.server.getLevel(Level.NETHER).noSave);
        // Ticks every 50 ms until the server stops, with a ten-second cap so that a server that
        // never halts fails the assertion below instead of hanging the run.
        while (Host.server.isRunning() && System.nanoTime() - start < 10_000_000_000L) {
            Host.server.tick();
            Thread.sleep(50);
        }
        assertFalse(Host.server.isRunning());
        assertTrue(System.nanoTime() - start >= 5_000_000_000L);
    }

    @Test
    void cloneFailsWithoutATargetOrOntoItself() throws Exception {
        // From the console the end is both source and target, so the command returns 0.
        assertEquals(0, Host.run("dimswap clone-from minecraft:the_end"));
        assertTrue(Host.printed("to console: error: Source and target are the same dimension."));
        // With every dimension in default there is no target group at all.
        Host.useConfig("{'groups': {'default': ['minecraft:overworld', 'minecraft:the_nether', 'minecraft:the_end']}}");
        assertEquals(0, Host.run("dimswap clone-from minecraft:the_nether"));
        assertTrue(Host.printed("to console: error: DimSwap: no non-default group is configured. Edit config/dimswap.json."));
        // Neither failure touched the end: the stale file is still there and no poi folder was
        // created.
        assertEquals(Map.of("stale.mca", "stale"), tree(end.resolve("region")));
        assertFalse(Files.exists(end.resolve("poi")));
    }

    @Test
    void aCloneAliasCopiesFromTheConsole() throws Exception {
        assertEquals(1, Host.run("reclone"));
        assertEquals(tree(nether.resolve("poi")), tree(end.resolve("poi")));
    }

    /** Each file under the folder, by its relative path, with its contents. */
    private static Map<String, String> tree(Path folder) throws IOException {
        Map<String, String> files = new TreeMap<>();
        // Files.walk throws if the folder is missing, so the seeded folders must exist.
        try (Stream<Path> paths = Files.walk(folder)) {
            for (Path file : paths.filter(Files::isRegularFile).toList()) {
                // Keys are relative, so the same file under two roots compares equal:
                // nether/poi/old/r.1.0.mca becomes "old/r.1.0.mca".
                files.put(folder.relativize(file).toString(), Files.readString(file));
            }
        }
        return files;
    }
}
