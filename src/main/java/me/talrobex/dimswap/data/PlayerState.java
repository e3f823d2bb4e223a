/*
 * Snapshots a player's per-group state into a CompoundTag and restores it. capture reads the
 * effective flags for a group and writes only the enabled fields; apply calls wipe and then copies
 * back whatever the tag holds for enabled flags; wipe resets those same fields to fresh values.
 * The main inventory and the selected hotbar slot are handled regardless of flags. A field whose
 * flag is off is left untouched by all three methods, so it carries over from one group to the
 * next. Position and game mode are saved and restored but never reset by wipe.
 */
package me.talrobex.dimswap.data;

import me.talrobex.dimswap.DimSwap;
import me.talrobex.dimswap.compat.CuriosCompat;
import me.talrobex.dimswap.config.Config;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public final class PlayerState {
    /**
     * toNbt hands out this tag itself and StateStore stores it directly, so a change to it shows
     * in both places.
     */
    private final CompoundTag tag;

    private PlayerState(CompoundTag tag) {
        this.tag = tag;
    }

    public CompoundTag toNbt() { return tag; }

    public static PlayerState fromNbt(CompoundTag tag) { return new PlayerState(tag); }

    /**
     * Flags come from saveForGroup, so a group override that turns off a field means the snapshot
     * simply has no key for it.
     */
    public static PlayerState capture(ServerPlayer player, String group) {
        Config.SaveFlags flags = Config.saveForGroup(group);
        HolderLookup.Provider regs = player.registryAccess();
        CompoundTag t = new CompoundTag();

        // Inventory
        ListTag inv = new ListTag();
        // Appends one compound per non-empty slot, each carrying its slot index, into the given
        // list.
        player.getInventory().save(inv);
        t.put("Inventory", inv);
        t.putInt("SelectedItemSlot", player.getInventory().selected);

        // Ender chest
        if (flags.enderChest) {
            ListTag ec = player.getEnderChestInventory().createTag(regs);
            t.put("EnderItems", ec);
        }

        // XP
        if (flags.xp) {
            t.putInt("XpLevel", player.experienceLevel);
            t.putFloat("XpP", player.experienceProgress);
            t.putInt("XpTotal", player.totalExperience);
        }

        // Potion effects via MobEffectInstance.CODEC
        if (flags.effects) {
            ListTag effects = new ListTag();
            for (MobEffectInstance effect : player.getActiveEffects()) {
                // An effect the codec cannot encode is skipped instead of aborting the capture.
                Tag enc = MobEffectInstance.CODEC.encodeStart(NbtOps.INSTANCE, effect)
                        .result().orElse(null);
                if (enc != null) effects.add(enc);
            }
            t.put("ActiveEffects", effects);
        }

        // Food
        if (flags.food) {
            FoodData fd = player.getFoodData();
            CompoundTag food = new CompoundTag();
            food.putInt("foodLevel", fd.getFoodLevel());
            food.putFloat("foodSaturationLevel", fd.getSaturationLevel());
            food.putFloat("foodExhaustionLevel", fd.getExhaustionLevel());
            t.put("Food", food);
        }

        if (flags.air) t.putInt("Air", player.getAirSupply());
        if (flags.fire) t.putInt("Fire", player.getRemainingFireTicks());
        if (flags.health) t.putFloat("Health", player.getHealth());
        // Stored by name, which apply turns back into a GameType through GameType.byName.
        if (flags.gamemode) t.putString("GameMode", player.gameMode.getGameModeForPlayer().getName());
        if (flags.position) {
            CompoundTag pos = new CompoundTag();
            // The dimension is stored with the coordinates because apply uses it to decide whether
            // to teleport.
            pos.putString("Dim", player.level().dimension().location().toString());
            pos.putDouble("X", player.getX());
            pos.putDouble("Y", player.getY());
            pos.putDouble("Z", player.getZ());
            pos.putFloat("Yaw", player.getYRot());
            pos.putFloat("Pitch", player.getXRot());
            t.put("Pos", pos);
        }

        // Curios (optional — only if the mod is present)
        if (flags.curios && DimSwap.curiosLoaded) {
            // Throwable rather than Exception is caught so that linkage errors from the optional
            // mod do not abort the capture; the snapshot is then stored without a Curios entry.
            try {
                Tag curios = CuriosCompat.save(player);
                if (curios != null) t.put("Curios", curios);
            } catch (Throwable th) {
                DimSwap.LOGGER.error("DimSwap: Curios save failed (continuing without)", th);
            }
        }

        return new PlayerState(t);
    }

    /**
     * Apply this state to the player after wiping the group's saved fields. The saved
     * position is only restored if the player is already in the saved dimension.
     */
    public void apply(ServerPlayer player, String group) {
        // The flags are read again at apply time, so a config change between capture and apply
        // decides which saved fields come back.
        Config.SaveFlags flags = Config.saveForGroup(group);
        HolderLookup.Provider regs = player.registryAccess();

        // Wipe first
        wipe(player, group);

        // Restore inventory
        if (tag.contains("Inventory", Tag.TAG_LIST)) {
            // A missing or differently typed entry leaves the inventory empty after the wipe.
            player.getInventory().load(tag.getList("Inventory", Tag.TAG_COMPOUND));
        }
        if (tag.contains("SelectedItemSlot", Tag.TAG_INT)) {
            // Clamped to the nine hotbar indices: a saved 12 becomes 8 and -3 becomes 0.
            player.getInventory().selected = Math.max(0, Math.min(8, tag.getInt("SelectedItemSlot")));
        }

        if (flags.enderChest && tag.contains("EnderItems", Tag.TAG_LIST)) {
            player.getEnderChestInventory().fromTag(tag.getList("EnderItems", Tag.TAG_COMPOUND), regs);
        }

        if (flags.xp) {
            // These checks only test that the key exists, not its type.
            if (tag.contains("XpLevel")) player.experienceLevel = tag.getInt("XpLevel");
            if (tag.contains("XpP")) player.experienceProgress = tag.getFloat("XpP");
            if (tag.contains("XpTotal")) player.totalExperience = tag.getInt("XpTotal");
        }

        if (flags.effects && tag.contains("ActiveEffects", Tag.TAG_LIST)) {
            // Each entry is decoded on its own, so one undecodable effect is dropped while the
            // rest are still added.
            for (Tag t : tag.getList("ActiveEffects", Tag.TAG_COMPOUND)) {
                MobEffectInstance.CODEC.parse(NbtOps.INSTANCE, t)
                        .result().ifPresent(player::addEffect);
            }
        }

        if (flags.food && tag.contains("Food", Tag.TAG_COMPOUND)) {
            CompoundTag food = tag.getCompound("Food");
            FoodData fd = player.getFoodData();
            if (food.contains("foodLevel")) fd.setFoodLevel(food.getInt("foodLevel"));
            if (food.contains("foodSaturationLevel")) fd.setSaturation(food.getFloat("foodSaturationLevel"));
            if (food.contains("foodExhaustionLevel")) fd.setExhaustion(food.getFloat("foodExhaustionLevel"));
        }

        if (flags.air && tag.contains("Air")) player.setAirSupply(tag.getInt("Air"));
        if (flags.fire && tag.contains("Fire")) player.setRemainingFireTicks(tag.getInt("Fire"));
        if (flags.health && tag.contains("Health")) player.setHealth(tag.getFloat("Health"));
        if (flags.gamemode && tag.contains("GameMode", Tag.TAG_STRING)) {
            // A name GameType does not recognise falls back to SURVIVAL.
            GameType gm = GameType.byName(tag.getString("GameMode"), GameType.SURVIVAL);
            player.setGameMode(gm);
        }

        // Restore Curios (if saved and mod present)
        if (flags.curios && DimSwap.curiosLoaded && tag.contains("Curios")) {
            try {
                CuriosCompat.load(player, tag.get("Curios"));
            } catch (Throwable th) {
                DimSwap.LOGGER.error("DimSwap: Curios load failed", th);
            }
        }

        // Position guard — apply on top
        if (flags.position && tag.contains("Pos", Tag.TAG_COMPOUND)) {
            CompoundTag pos = tag.getCompound("Pos");
            String dimStr = pos.getString("Dim");
            ResourceLocation rl = ResourceLocation.tryParse(dimStr);
            if (rl != null) {
                ResourceKey<Level> targetDim = ResourceKey.create(Registries.DIMENSION, rl);
                if (player.level().dimension().equals(targetDim)) {
                    // Moves the player within the current level through the network handler, which
                    // also sends the new position and rotation to the client.
                    player.connection.teleport(
                            pos.getDouble("X"),
                            pos.getDouble("Y"),
                            pos.getDouble("Z"),
                            pos.getFloat("Yaw"),
                            pos.getFloat("Pitch"));
                }
            }
        }
    }

    public static void wipe(ServerPlayer player, String group) {
        Config.SaveFlags flags = Config.saveForGroup(group);
        // The inventory is cleared on every call, whatever the flags, matching capture, which
        // always saves it.
        player.getInventory().clearContent();
        // Pushes the emptied slots to the open container so the client stops showing the old
        // items.
        player.containerMenu.broadcastChanges();
        player.getInventory().setChanged();

        if (flags.enderChest) player.getEnderChestInventory().clearContent();
        if (flags.xp) {
            player.experienceLevel = 0;
            player.experienceProgress = 0;
            player.totalExperience = 0;
        }
        if (flags.effects) player.removeAllEffects();
        if (flags.food) {
            FoodData fd = player.getFoodData();
            // Resets hunger to a full bar: 20 food, 5.0 saturation and no exhaustion.
            fd.setFoodLevel(20);
            fd.setSaturation(5.0F);
            fd.setExhaustion(0.0F);
        }
        if (flags.air) player.setAirSupply(player.getMaxAirSupply());
        if (flags.fire) player.setRemainingFireTicks(0);
        if (flags.health) player.setHealth(player.getMaxHealth());

        // Clear Curios slots (only if the mod is present)
        if (flags.curios && DimSwap.curiosLoaded) {
            try {
                CuriosCompat.clear(player);
            } catch (Throwable th) {
                DimSwap.LOGGER.error("DimSwap: Curios wipe failed", th);
            }
        }
    }
}
