package net.minecraft.server.level;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Stand-in for Minecraft's ServerPlayer: the player state the mod swaps, and its travel. */
public class ServerPlayer extends Player {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {};

    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    public final AbstractContainerMenu containerMenu = new AbstractContainerMenu();
    public int experienceLevel;
    public float experienceProgress;
    public int totalExperience;

    private final String name;
    private final int permissionLevel;
    private final CompoundTag persistentData = new CompoundTag();
    private final Inventory inventory = new Inventory();
    private final PlayerEnderChestContainer enderChest = new PlayerEnderChestContainer();
    private final Map<String, MobEffectInstance> effects = new LinkedHashMap<>();
    private final FoodData foodData = new FoodData();
    private int airSupply = 300;
    private int remainingFireTicks;
    private float health = 20;
    private ServerLevel level;
    private double x, y, z;
    private float yRot, xRot;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, int permissionLevel) {
        this.server = server;
        this.level = level;
        this.name = name;
        this.permissionLevel = permissionLevel;
        var spawn = level.getSharedSpawnPos();
        moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0, 0);
    }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(server, this, permissionLevel); }

    public CompoundTag getPersistentData() { return persistentData; }

    public Inventory getInventory() { return inventory; }

    public PlayerEnderChestContainer getEnderChestInventory() { return enderChest; }

    public HolderLookup.Provider registryAccess() { return REGISTRIES; }

    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    /**
     * Replaces any effect with the same id outright, and reports false when one was there, unlike
     * Minecraft, which merges the new effect into the existing one and returns true when that
     * changed it.
     */
    public boolean addEffect(MobEffectInstance effect) { return effects.put(effect.effect(), effect) == null; }

    public void removeAllEffects() { effects.clear(); }

    public FoodData getFoodData() { return foodData; }

    public int getAirSupply() { return airSupply; }

    public void setAirSupply(int airSupply) { this.airSupply = airSupply; }

    public int getMaxAirSupply() { return 300; }

    public int getRemainingFireTicks() { return remainingFireTicks; }

    public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0, Math.min(getMaxHealth(), health)); }

    /**
     * Fixed at 20 here, unlike Minecraft, which reads the player's max-health attribute, so
     * setHealth never allows more than 20.
     */
    public float getMaxHealth() { return 20; }

    /**
     * Posts no game-mode change event and sends nothing to the client, unlike NeoForge's
     * ServerPlayer.
     */
    public boolean setGameMode(GameType gameType) {
        if (gameMode.gameType == gameType) return false;
        gameMode.gameType = gameType;
        return true;
    }

    public Level level() { return level; }

    public ServerLevel serverLevel() { return level; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Component getName() { return Component.literal(name); }

    public void sendSystemMessage(Component message) { receive(message.getString()); }

    /** What reaches this player's screen is printed. */
    public void receive(String text) { server.print("to " + name + ": " + text); }

    /**
     * Posts EntityTravelToDimensionEvent (a cancelled one ends the travel), moves the player into
     * the transition's level at its position, then posts PlayerChangedDimensionEvent.
     */
    public Entity changeDimension(DimensionTransition transition) {
        ServerLevel from = level;
        ServerLevel to = transition.newLevel();
        if (NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, to.dimension())).isCanceled()) return null;
        from.players().remove(this);
        level = to;
        to.players().add(this);
        moveTo(transition.pos().x(), transition.pos().y(), transition.pos().z(), transition.yRot(), transition.xRot());
        transition.postDimensionTransition().accept(this);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), to.dimension()));
        return this;
    }
}
