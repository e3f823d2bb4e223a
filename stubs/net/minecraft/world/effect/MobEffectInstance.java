package net.minecraft.world.effect;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

/** Stand-in for Minecraft's MobEffectInstance: an effect id, duration and amplifier. */
public record MobEffectInstance(String effect, int duration, int amplifier) {
    /** Works in NBT, the one format the code uses (NbtOps). */
    public static final Codec<MobEffectInstance> CODEC = new Codec<>() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, MobEffectInstance input) {
            // Only id, duration and amplifier are written, unlike Minecraft, which also stores the
            // ambient, particle and icon flags.
            CompoundTag tag = new CompoundTag();
            tag.putString("id", input.effect);
            tag.putInt("duration", input.duration);
            tag.putInt("amplifier", input.amplifier);
            return new DataResult<>(Optional.of((T) tag));
        }

        @Override
        public <T> DataResult<MobEffectInstance> parse(DynamicOps<T> ops, T input) {
            return new DataResult<>(input instanceof CompoundTag tag && tag.contains("id", 8)
                    ? Optional.of(new MobEffectInstance(tag.getString("id"), tag.getInt("duration"), tag.getInt("amplifier")))
                    : Optional.empty());
        }
    };
}
