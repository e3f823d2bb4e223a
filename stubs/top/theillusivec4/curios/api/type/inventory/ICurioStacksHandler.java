package top.theillusivec4.curios.api.type.inventory;

/** Stand-in for the Curios mod's ICurioStacksHandler: one slot type's stacks and cosmetic stacks. */
public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    IDynamicStackHandler getCosmeticStacks();
}
