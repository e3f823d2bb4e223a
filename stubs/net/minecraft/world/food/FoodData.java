package net.minecraft.world.food;

/** Stand-in for Minecraft's FoodData: food level, saturation and exhaustion. */
public class FoodData {
    /**
     * Nothing here drains or refills these levels; Minecraft's FoodData changes them each player
     * tick.
     */
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;

    public int getFoodLevel() { return foodLevel; }

    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }

    public float getSaturationLevel() { return saturationLevel; }

    public void setSaturation(float saturationLevel) { this.saturationLevel = saturationLevel; }

    public float getExhaustionLevel() { return exhaustionLevel; }

    public void setExhaustion(float exhaustionLevel) { this.exhaustionLevel = exhaustionLevel; }
}
