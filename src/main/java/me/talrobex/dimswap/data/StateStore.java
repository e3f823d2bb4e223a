/*
 * Keeps one PlayerState snapshot per group name inside the player's persistent data, all under a
 * single compound keyed by ROOT_KEY. Every method goes through root, which creates that compound
 * on first use, so even load and has leave an empty one behind.
 */
package me.talrobex.dimswap.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Reads/writes per-group snapshot tags in PersistentData under key "DimSwap".
 * Structure:
 * "DimSwap" -> {
 *   "overworld": { <state from PlayerState.toNbt> },
 *   "nether_city": { ... }
 * }
 */
public final class StateStore {
    private static final String ROOT_KEY = "DimSwap";

    private StateStore() {}

    public static void save(ServerPlayer player, String group, PlayerState state) {
        CompoundTag root = root(player);
        // Overwrites any earlier snapshot for the group; the state's own tag object is stored, not
        // a copy.
        root.put(group, state.toNbt());
    }

    @Nullable
    public static PlayerState load(ServerPlayer player, String group) {
        CompoundTag root = root(player);
        // Returns null when there is no snapshot or the entry is not a compound.
        if (!root.contains(group, Tag.TAG_COMPOUND)) return null;
        return PlayerState.fromNbt(root.getCompound(group));
    }

    public static void clear(ServerPlayer player, String group) {
        CompoundTag root = root(player);
        root.remove(group);
    }

    public static boolean has(ServerPlayer player, String group) {
        return root(player).contains(group, Tag.TAG_COMPOUND);
    }

    private static CompoundTag root(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        // A missing or differently typed entry is replaced by a fresh compound attached to the
        // data, so the caller's writes reach the persistent data.
        if (!data.contains(ROOT_KEY, Tag.TAG_COMPOUND)) {
            CompoundTag fresh = new CompoundTag();
            data.put(ROOT_KEY, fresh);
            return fresh;
        }
        return data.getCompound(ROOT_KEY);
    }
}
