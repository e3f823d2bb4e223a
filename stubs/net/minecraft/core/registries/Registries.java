package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Registries: the dimension registry's key. */
public final class Registries {
    /**
     * The only registry key here; Minecraft's Registries declares one per registry.
     */
    public static final ResourceKey<Registry<Level>> DIMENSION =
            new ResourceKey<>(ResourceLocation.parse("root"), ResourceLocation.parse("dimension"));

    private Registries() {}
}
