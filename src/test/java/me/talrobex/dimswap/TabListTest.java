/*
 * Starts its own server with three groups, where only creative has a label, and watches what a
 * second player, Alex, is told about Steve's tab-list entry as Steve changes group. The label is
 * sent at once and again two ticks later. A group without a label shows its name, and the default
 * group shows no tag.
 */
package me.talrobex.dimswap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class TabListTest {
    @Test
    void aGroupChangeBroadcastsTheGroupsLabelNowAndTwoTicksLater() throws Exception {
        Host.start("""
                {'groups': {'default': ['minecraft:overworld'], 'creative': ['minecraft:the_end'],
                            'nether': ['minecraft:the_nether']},
                 'tabLabels': {'creative': 'Creative'}}
                """);
        ServerPlayer steve = Host.login("Steve", 4);
        Host.login("Alex", 4);

        Host.move(steve, Level.END);
        assertTrue(Host.printed("to Alex: tab list: Steve [Creative]"));
        Host.server.tick();
        Host.server.tick();
        // Exactly two copies: the one sent on the move and the one sent after two ticks.
        assertEquals(2, Collections.frequency(Host.server.printed, "to Alex: tab list: Steve [Creative]"));
        Host.move(steve, Level.NETHER);
        assertTrue(Host.printed("to Alex: tab list: Steve [nether]"));
        Host.move(steve, Level.OVERWORLD);
        // contains matches whole lines, so in default the entry must be the bare name with no
        // bracket.
        assertTrue(Host.printed("to Alex: tab list: Steve"));
    }
}
