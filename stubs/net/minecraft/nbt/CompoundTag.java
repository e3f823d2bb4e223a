package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's CompoundTag: named values (int, float, double, string, list, compound).
 * A missing key, or one of another type, reads as 0, "" or a new empty tag.
 */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Tag value) { values.put(key, value); }

    public void putInt(String key, int value) { values.put(key, value); }

    public void putFloat(String key, float value) { values.put(key, value); }

    public void putDouble(String key, double value) { values.put(key, value); }

    public void putString(String key, String value) { values.put(key, value); }

    public boolean contains(String key) { return values.containsKey(key); }

    public boolean contains(String key, int type) { return typeOf(values.get(key)) == type; }

    public Tag get(String key) { return values.get(key) instanceof Tag tag ? tag : null; }

    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }

    public float getFloat(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0; }

    public double getDouble(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0; }

    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** The list under the key when it is empty or holds elements of the given type. */
    public ListTag getList(String key, int elementType) {
        return values.get(key) instanceof ListTag list && (list.isEmpty() || typeOf(list.get(0)) == elementType)
                ? list : new ListTag();
    }

    public void remove(String key) { values.remove(key); }

    private static int typeOf(Object value) {
        if (value instanceof Integer) return TAG_INT;
        if (value instanceof Float) return TAG_FLOAT;
        if (value instanceof Double) return TAG_DOUBLE;
        if (value instanceof String) return TAG_STRING;
        if (value instanceof ListTag) return TAG_LIST;
        return value instanceof CompoundTag ? TAG_COMPOUND : 0;
    }
}
