/*
 * Drives the dimswap commands and the config aliases through Host.run. A line starting "@Name" is
 * answered to that logged-in player, and a line without it is answered to the console. Each test
 * checks the return code (1 for success, 0 for failure) and the exact text recorded in the
 * server's printed lines. One server, started in start(), serves every test. Each test logs in its
 * own player, so the dimension and snapshots left by one test don't affect another.
 */
package me.talrobex.dimswap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.talrobex.dimswap.config.Config;
import me.talrobex.dimswap.data.StateStore;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandsTest {
    /**
     * The mars alias names a dimension the server doesn't have, so failure paths can be checked.
     */
    private static final String CONFIG = """
            {'groups': {'default': ['minecraft:overworld', 'minecraft:the_nether'], 'creative': ['minecraft:the_end']},
             'aliases': [{'name': 'creative', 'dimension': 'minecraft:the_end', 'gamemode': 'creative'},
                         {'name': 'mars', 'dimension': 'minecraft:mars'}]}
            """;

    @BeforeAll
    static void start() throws Exception {
        Host.start(CONFIG);
    }

    @Test
    void goMovesThePlayerAndAppliesAValidGamemode() {
        ServerPlayer p = Host.login("Goer", 4);

        assertEquals(1, Host.run("@Goer dimswap go minecraft:the_end creative"));
        assertEquals(Level.END, p.level().dimension());
        assertEquals(GameType.CREATIVE, p.gameMode.getGameModeForPlayer());
        // Leaving the default group leaves a snapshot saved under "default".
        assertTrue(StateStore.has(p, "default"));

        // An unknown gamemode still moves the player and returns 1; only the mode change is
        // refused.
        assertEquals(1, Host.run("@Goer dimswap go minecraft:the_nether flying"));
        assertEquals(Level.NETHER, p.level().dimension());
        assertTrue(Host.printed("to Goer: Unknown gamemode: flying"));

        // Going to the current dimension is refused with 0.
        assertEquals(0, Host.run("@Goer dimswap go minecraft:the_nether"));
        assertTrue(Host.printed("to Goer: Already in minecraft:the_nether"));

        assertEquals(0, Host.run("@Goer dimswap go minecraft:mars"));
        // The unknown id fails in DimensionArgument.getDimension, so the player stays in the
        // nether.
        assertTrue(Host.printed("to Goer: error: Unknown dimension: minecraft:mars"));
        assertEquals(Level.NETHER, p.level().dimension());
    }

    @Test
    void reloadPicksUpTheEditedFileButNotNewAliases() throws Exception {
        Host.login("Reloader", 4);
        // Only writes the file, so nothing changes until the reload below; the edit adds a tab
        // label and renames the mars alias to venus.
        Host.writeConfig(CONFIG.replace("'aliases'", "'tabLabels': {'creative': 'Build'}, 'aliases'")
                .replace("'mars'", "'venus'"));

        assertEquals(1, Host.run("dimswap reload"));
        assertEquals("Build", Config.tabLabel("creative"));
        // The test expects the reload to apply the file's values without registering a command for
        // the new alias name, while the existing creative alias still runs.
        assertEquals(0, Host.run("@Reloader venus"));
        assertEquals(1, Host.run("@Reloader creative"));
        // Restores the shared config; it is skipped if an assertion above fails.
        Host.useConfig(CONFIG);
    }

    @Test
    void statusNamesTheDimensionGroupAndSnapshots() {
        Host.login("Looker", 4);

        assertEquals(1, Host.run("@Looker dimswap status"));
        assertTrue(Host.printed("to Looker: DimSwap status for Looker:\n  Current dim: minecraft:overworld (group: default)\n"
                + "  Saved snapshots: (none)"));
        Host.run("@Looker dimswap go minecraft:the_end");
        // The console may name the player; the snapshot listed is the one saved on leaving
        // default.
        assertEquals(1, Host.run("dimswap status Looker"));
        assertTrue(Host.printed("to console: DimSwap status for Looker:\n  Current dim: minecraft:the_end (group: creative)\n"
                + "  Saved snapshots: default"));
        // Without a name the console has no player, so getPlayerOrException fails.
        assertEquals(0, Host.run("dimswap status"));
        assertTrue(Host.printed("to console: error: A player is required to run this command here"));
    }

    @Test
    void resetClearsOneGroupsSnapshot() {
        ServerPlayer p = Host.login("Resetter", 4);
        // Going to the end saves "default" and coming back saves "creative", so both exist before
        // the reset.
        Host.run("@Resetter dimswap go minecraft:the_end");
        Host.run("@Resetter dimswap go minecraft:overworld");

        assertEquals(1, Host.run("dimswap reset Resetter creative"));
        assertTrue(Host.printed("to console: Cleared DimSwap snapshot 'creative' for 1 player(s)."));
        assertFalse(StateStore.has(p, "creative"));
        assertTrue(StateStore.has(p, "default"));
    }

    @Test
    void aliasesGoWithTheirGamemodeAndFailForAMissingDimension() {
        ServerPlayer p = Host.login("Aliaser", 4);

        assertEquals(1, Host.run("@Aliaser creative"));
        assertEquals(Level.END, p.level().dimension());
        assertEquals(GameType.CREATIVE, p.gameMode.getGameModeForPlayer());
        // An alias reports a missing dimension with different wording than dimswap go does.
        assertEquals(0, Host.run("@Aliaser mars"));
        assertTrue(Host.printed("to Aliaser: error: Dimension does not exist: minecraft:mars"));
    }

    @Test
    void belowLevelTwoOnlyAliasesOfLevelZeroRun() {
        ServerPlayer p = Host.login("Guest", 0);

        assertEquals(0, Host.run("@Guest dimswap status"));
        // The creative alias gives no permissionLevel, which defaults to 0, so a level-0 player
        // may run it although status is refused.
        assertEquals(1, Host.run("@Guest creative"));
        assertEquals(Level.END, p.level().dimension());
    }
}
