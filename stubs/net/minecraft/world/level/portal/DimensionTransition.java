package net.minecraft.world.level.portal;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's DimensionTransition: where changeDimension takes an entity. */
public record DimensionTransition(ServerLevel newLevel, Vec3 pos, Vec3 speed, float yRot, float xRot,
                                  Consumer<Entity> postDimensionTransition) {
    /**
     * A plain Consumer here, where Minecraft types this as its own PostDimensionTransition
     * interface.
     */
    public static final Consumer<Entity> DO_NOTHING = entity -> {};
}
