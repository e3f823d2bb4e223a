package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's Player: the type the player events hand out. */
public abstract class Player extends Entity {}
