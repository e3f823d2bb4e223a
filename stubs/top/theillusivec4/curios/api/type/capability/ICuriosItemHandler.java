package top.theillusivec4.curios.api.type.capability;

import java.util.Map;

import net.minecraft.nbt.Tag;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/** Stand-in for the Curios mod's ICuriosItemHandler: a player's curio slots by slot type. */
public interface ICuriosItemHandler {
    Map<String, ICurioStacksHandler> getCurios();

    /** Every slot type's stacks and cosmetic stacks. */
    Tag writeTag();

    void readTag(Tag tag);
}
