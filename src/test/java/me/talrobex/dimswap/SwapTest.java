/*
 * Checks that player state is swapped per group when Host.move changes dimension. Leaving a group
 * stores the player's state, and entering a group with no snapshot gives a wiped player. Returning
 * restores every saved field, while moving within one group changes nothing. One server starts
 * with default config, each test loads GROUPS, and each test uses its own player.
 */
package me.talrobex.dimswap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

class SwapTest {
    /**
     * Overworld and nether share default and the end is alone in creative; each test wraps this in
     * braces.
     */
    private static final String GROUPS = "'groups': {'default': ['minecraft:overworld', 'minecraft:the_nether'],"
            + " 'creative': ['minecraft:the_end']}";

    @BeforeAll
    static void start() throws Exception {
        Host.start(null);
    }

    @Test
    void eachGroupKeepsItsOwnStateAndANewGroupStartsWiped() throws Exception {
        Host.useConfig("{" + GROUPS + "}");
        ServerPlayer p = Host.login("Rounder", 4);
        p.getInventory().items[0] = new ItemStack("minecraft:dirt", 3);
        // Slot 30 lies outside the hotbar, and selected = 4 checks that the held slot is restored
        // too.
        p.getInventory().items[30] = new ItemStack("minecraft:stone", 64);
        p.getInventory().selected = 4;
        p.getEnderChestInventory().items[2] = new ItemStack("minecraft:diamond", 1);
        p.experienceLevel = 7;
        p.experienceProgress = 0.5F;
        p.totalExperience = 120;
        p.addEffect(new MobEffectInstance("minecraft:speed", 600, 1));
        p.getFoodData().setFoodLevel(12);
        p.getFoodData().setSaturation(2.5F);
        p.getFoodData().setExhaustion(1.5F);
        // The handler is fetched once and read again after each move, so its own contents must
        // change.
        ICuriosItemHandler curios = CuriosApi.getCuriosInventory(p).orElseThrow();
        curios.getCurios().get("ring").getStacks().setStackInSlot(1, new ItemStack("minecraft:gold_ring", 1));
        curios.getCurios().get("necklace").getCosmeticStacks().setStackInSlot(0, new ItemStack("minecraft:pearl", 1));
        // The copy taken now is what the restored inventory must equal.
        ItemStack[] inventory = p.getInventory().items.clone();

        // Creative has no snapshot yet, so everything is wiped, with food at the full 20.
        Host.move(p, Level.END);
        assertTrue(Arrays.stream(p.getInventory().items).allMatch(ItemStack::isEmpty));
        assertTrue(Arrays.stream(p.getEnderChestInventory().items).allMatch(ItemStack::isEmpty));
        assertEquals(0, p.experienceLevel);
        assertTrue(p.getActiveEffects().isEmpty());
        assertEquals(20, p.getFoodData().getFoodLevel());
        assertEquals(ItemStack.EMPTY, curios.getCurios().get("ring").getStacks().getStackInSlot(1));
        assertEquals(ItemStack.EMPTY, curios.getCurios().get("necklace").getCosmeticStacks().getStackInSlot(0));

        // Back in default: inventory, held slot, ender chest, xp, effects, food with saturation
        // and exhaustion, and both curios stacks return.
        Host.move(p, Level.OVERWORLD);
        assertArrayEquals(inventory, p.getInventory().items);
        assertEquals(4, p.getInventory().selected);
        assertEquals(new ItemStack("minecraft:diamond", 1), p.getEnderChestInventory().items[2]);
        assertEquals(List.of(7, 0.5F, 120), List.of(p.experienceLevel, p.experienceProgress, p.totalExperience));
        assertEquals(List.of(new MobEffectInstance("minecraft:speed", 600, 1)), List.copyOf(p.getActiveEffects()));
        assertEquals(List.of(12, 2.5F, 1.5F), List.of(p.getFoodData().getFoodLevel(),
                p.getFoodData().getSaturationLevel(), p.getFoodData().getExhaustionLevel()));
        assertEquals(new ItemStack("minecraft:gold_ring", 1), curios.getCurios().get("ring").getStacks().getStackInSlot(1));
        assertEquals(new ItemStack("minecraft:pearl", 1), curios.getCurios().get("necklace").getCosmeticStacks().getStackInSlot(0));
    }

    @Test
    void travelWithinOneGroupKeepsEverything() throws Exception {
        Host.useConfig("{" + GROUPS + "}");
        ServerPlayer p = Host.login("Walker", 4);
        p.getInventory().items[0] = new ItemStack("minecraft:dirt", 3);
        p.experienceLevel = 5;

        // The nether shares default with the overworld, so nothing is swapped.
        Host.move(p, Level.NETHER);
        assertEquals(new ItemStack("minecraft:dirt", 3), p.getInventory().items[0]);
        assertEquals(5, p.experienceLevel);
    }

    @Test
    void aGroupOverrideKeepsItsFieldWhileTheRestSwaps() throws Exception {
        // The xp:false override for creative keeps the level at 5 while the inventory is still
        // emptied.
        Host.useConfig("{" + GROUPS + ", 'groupOverrides': {'creative': {'xp': false}}}");
        ServerPlayer p = Host.login("Keeper", 4);
        p.getInventory().items[0] = new ItemStack("minecraft:dirt", 3);
        p.experienceLevel = 5;

        Host.move(p, Level.END);
        assertEquals(ItemStack.EMPTY, p.getInventory().items[0]);
        assertEquals(5, p.experienceLevel);
    }

    @Test
    void thePositionComesBackOnlyInTheDimensionItWasSavedIn() throws Exception {
        Host.useConfig("{" + GROUPS + "}");
        ServerPlayer p = Host.login("Traveller", 4);
        // Arguments are x, y, z, yaw, pitch.
        p.moveTo(10, 80, 20, 90, 15);

        Host.move(p, Level.END);
        Host.move(p, Level.OVERWORLD);
        assertEquals(List.of(10.0, 80.0, 20.0, 90F, 15F), List.of(p.getX(), p.getY(), p.getZ(), p.getYRot(), p.getXRot()));

        // The default snapshot now holds an overworld position, so arriving in the nether keeps
        // Host.move's own target 1, 70, 2 instead of 10, 80, 20.
        Host.move(p, Level.END);
        Host.move(p, Level.NETHER);
        assertEquals(List.of(1.0, 70.0, 2.0), List.of(p.getX(), p.getY(), p.getZ()));
    }
}
