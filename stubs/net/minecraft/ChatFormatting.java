package net.minecraft;

/** Stand-in for Minecraft's ChatFormatting: the colours the code uses. */
public enum ChatFormatting {
    GRAY, YELLOW, GOLD
}
