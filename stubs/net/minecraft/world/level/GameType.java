package net.minecraft.world.level;

import java.util.Locale;

/** Stand-in for Minecraft's GameType: the game modes by their lower-case names. */
public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static GameType byName(String name, GameType fallback) {
        for (GameType type : values()) {
            if (type.getName().equals(name)) return type;
        }
        return fallback;
    }
}
