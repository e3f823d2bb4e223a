/*
 * Starts the server with no config file and checks that the defaults are written to dimswap.json
 * and loaded. Every save flag is on except health, there are no aliases, all three dimensions are
 * in default, and Curios is reported as loaded.
 */
package me.talrobex.dimswap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import me.talrobex.dimswap.config.Config;

import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startingWithoutConfigWritesAndLoadsTheDefaults() throws Exception {
        // Null writes no file, and Host.start has already deleted the config folder.
        Host.start(null);

        // The written file must contain health switched off.
        assertTrue(Files.readString(FMLPaths.CONFIGDIR.get().resolve("dimswap.json")).contains("\"health\": false"));
        assertEquals(Map.of("default", List.of(Level.OVERWORLD, Level.NETHER, Level.END)), Config.groups());
        Config.SaveFlags save = Config.save();
        assertTrue(save.enderChest && save.xp && save.effects && save.food && save.air && save.fire
                && save.gamemode && save.position && save.curios);
        assertFalse(save.health);
        assertTrue(Config.aliases().isEmpty());
        assertTrue(DimSwap.curiosLoaded);
    }
}
