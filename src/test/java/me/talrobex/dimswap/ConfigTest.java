/*
 * Loads configs through Host.useConfig and checks how each section is parsed. The first test
 * checks entry-level rules, and the second checks that a broken file after a good one restores the
 * defaults, with nothing left over from the good file.
 */
package me.talrobex.dimswap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import me.talrobex.dimswap.config.Config;

import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ConfigTest {
    @Test
    void eachSectionIsParsedByItsRules() throws Exception {
        // "Not An Id" is dropped from a, and c's non-list value gives an empty list. The end is in
        // both a and b, and the test expects b. Only air is saved as false, so health stays off
        // and xp stays on by default. The nameless alias is dropped, and an alias without a type
        // becomes "go" with permission 0. The label 7 becomes "7". In b's overrides, 'yes' gives
        // false for xp and 'true' gives true for air.
        Host.useConfig("""
                {'groups': {'a': ['minecraft:the_end', 'Not An Id'], 'b': ['minecraft:the_end'], 'c': 'x'},
                 'save': {'air': false},
                 'aliases': [{'name': 'copy', 'type': 'clone', 'source': 'minecraft:the_nether'},
                             {'dimension': 'minecraft:the_end'}, {'name': 'end', 'dimension': 'minecraft:the_end'}],
                 'tabLabels': {'b': 7},
                 'groupOverrides': {'b': {'xp': 'yes', 'air': 'true'}}}
                """);

        assertEquals(List.of(Level.END), Config.groups().get("a"));
        assertEquals(List.of(), Config.groups().get("c"));
        assertEquals("b", Config.groupForDim(Level.END));
        assertFalse(Config.save().health);
        assertTrue(Config.save().xp);
        assertFalse(Config.save().air);
        assertEquals(List.of(new Config.Alias("copy", "clone", Level.NETHER, null, 0),
                new Config.Alias("end", "go", Level.END, null, 0)), Config.aliases());
        assertEquals("7", Config.tabLabel("b"));
        assertFalse(Config.saveForGroup("b").xp);
        assertTrue(Config.saveForGroup("b").air);
    }

    @Test
    void aBrokenFileAfterAGoodOneLeavesExactlyTheDefaults() throws Exception {
        Host.useConfig("""
                {'groups': {'default': ['minecraft:overworld'], 'end': ['minecraft:the_end']},
                 'aliases': [{'name': 'end', 'dimension': 'minecraft:the_end'}],
                 'tabLabels': {'default': 'Home'}, 'groupOverrides': {'default': {'xp': false}}}
                """);
        // Truncated JSON that can't be parsed.
        Host.useConfig("{'groups': ");

        // Every value from the first file is gone: one default group with all three dimensions, no
        // labels, no overrides and no aliases.
        assertEquals(Map.of("default", List.of(Level.OVERWORLD, Level.NETHER, Level.END)), Config.groups());
        assertEquals("default", Config.groupForDim(Level.END));
        assertNull(Config.tabLabel("default"));
        assertTrue(Config.saveForGroup("default").xp);
        assertTrue(Config.aliases().isEmpty());
    }
}
