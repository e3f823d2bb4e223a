package top.theillusivec4.curios.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Stand-in for the Curios mod's API: one curios inventory per player, with a "ring" slot type
 * (two slots) and a "necklace" slot type (one slot), each with as many cosmetic slots.
 */
public final class CuriosApi {
    /**
     * Inventories live only in this weak map; Curios attaches each inventory to its entity.
     */
    private static final Map<Entity, Handler> HANDLERS = new WeakHashMap<>();

    private CuriosApi() {}

    public static Optional<ICuriosItemHandler> getCuriosInventory(Entity entity) {
        // Any entity gets a handler, made on first call, so this is never empty; Curios takes a
        // LivingEntity.
        return Optional.of(HANDLERS.computeIfAbsent(entity, e -> new Handler()));
    }

    private static final class Handler implements ICuriosItemHandler {
        private final Map<String, SlotType> curios = new LinkedHashMap<>();

        Handler() {
            curios.put("ring", new SlotType(new Stacks(2), new Stacks(2)));
            curios.put("necklace", new SlotType(new Stacks(1), new Stacks(1)));
        }

        @Override
        public Map<String, ICurioStacksHandler> getCurios() {
            return Collections.unmodifiableMap(curios);
        }

        @Override
        public Tag writeTag() {
            CompoundTag tag = new CompoundTag();
            curios.forEach((id, type) -> {
                CompoundTag slots = new CompoundTag();
                slots.put("Stacks", type.stacks.save(new ListTag()));
                slots.put("Cosmetics", type.cosmetics.save(new ListTag()));
                tag.put(id, slots);
            });
            return tag;
        }

        @Override
        public void readTag(Tag tag) {
            curios.forEach((id, type) -> {
                CompoundTag slots = ((CompoundTag) tag).getCompound(id);
                type.stacks.load(slots.getList("Stacks", Tag.TAG_COMPOUND));
                type.cosmetics.load(slots.getList("Cosmetics", Tag.TAG_COMPOUND));
            });
        }
    }

    private record SlotType(Stacks stacks, Stacks cosmetics) implements ICurioStacksHandler {
        @Override
        public IDynamicStackHandler getStacks() { return stacks; }

        @Override
        public IDynamicStackHandler getCosmeticStacks() { return cosmetics; }
    }

    /**
     * Size is fixed at construction, unlike Curios' dynamic handlers, which can grow and shrink.
     */
    private static final class Stacks extends SimpleContainer implements IDynamicStackHandler {
        Stacks(int size) { super(size); }

        @Override
        public int getSlots() { return items.length; }

        @Override
        public ItemStack getStackInSlot(int slot) { return items[slot]; }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) { items[slot] = stack; }
    }
}
