/*
 * Loads dimension-swap settings from dimswap.json in the loader's config directory and keeps them
 * in static fields that the public getters read. load creates the file from a built-in template
 * when it is absent, then parses five sections: groups of dimensions, global save flags, command
 * aliases, tab labels and per-group flag overrides. parse builds each section in a fresh
 * collection and swaps it in with one assignment. Any exception while reading or parsing is
 * logged, and applyDefaults then resets every section, so a bad file yields the same state as the
 * template. saveForGroup combines the global flags with a group's overrides.
 */
package me.talrobex.dimswap.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.talrobex.dimswap.DimSwap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.FMLPaths;

public final class Config {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once, when the class initialises, to dimswap.json inside the loader's config
     * directory.
     */
    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("dimswap.json");

    /**
     * Group name to its dimensions, in the order the groups appear in the file; the LinkedHashMap
     * keeps that order for groups().
     */
    private static Map<String, List<ResourceKey<Level>>> groups = new LinkedHashMap<>();
    /**
     * Reverse index built alongside groups so groupForDim is a single lookup; a dimension listed
     * in several groups maps to the group read last, because put overwrites.
     */
    private static Map<ResourceKey<Level>, String> dimensionToGroup = new HashMap<>();
    private static SaveFlags save = new SaveFlags();
    private static List<Alias> aliases = new ArrayList<>();
    private static Map<String, String> tabLabels = new HashMap<>();
    /**
     * Group name to flag name to value; only flags present in the file appear, and saveForGroup
     * falls back to the global value for the rest.
     */
    private static Map<String, Map<String, Boolean>> groupOverrides = new HashMap<>();

    private Config() {}

    /**
     * Synchronized so two reloads cannot interleave; the getters read the fields without locking,
     * and parse replaces each field with a new collection rather than mutating the current one.
     */
    public static synchronized void load() {
        try {
            if (!Files.exists(CONFIG_PATH)) {
                // On first run the template is written to disk and then read back, so it goes
                // through the same parse path as a file edited by hand.
                writeDefaults();
            }
            String text = Files.readString(CONFIG_PATH);
            // getAsJsonObject throws if the top level of the file is not an object, which lands in
            // the catch below.
            JsonObject root = JsonParser.parseString(text).getAsJsonObject();
            parse(root);
            DimSwap.LOGGER.info("DimSwap config loaded: {} groups, {} aliases",
                    groups.size(), aliases.size());
        } catch (Exception e) {
            // Catches every Exception, from malformed JSON to a wrong element type deep inside
            // parse; sections that parse had already swapped in are overwritten by applyDefaults,
            // so no half-loaded mix remains.
            DimSwap.LOGGER.error("Failed to load DimSwap config — using defaults", e);
            applyDefaults();
        }
    }

    private static void writeDefaults() throws IOException {
        // Creates the config directory if it does not exist yet, so writeString does not fail on a
        // fresh install.
        Files.createDirectories(CONFIG_PATH.getParent());
        String defaults = """
                {
                  "groups": {
                    "default":  ["minecraft:overworld", "minecraft:the_nether", "minecraft:the_end"]
                  },
                  "save": {
                    "enderChest": true,
                    "xp": true,
                    "effects": true,
                    "food": true,
                    "air": true,
                    "fire": true,
                    "health": false,
                    "gamemode": true,
                    "position": true,
                    "curios": true
                  },
                  "aliases": []
                }
                """;
        Files.writeString(CONFIG_PATH, defaults);
    }

    /**
     * Each section is optional: a missing key or a value of the wrong JSON kind leaves that
     * section empty or at its defaults. Element-level type errors, such as an object inside a
     * dimension array, still throw from getAsString and are handled by load.
     */
    private static void parse(JsonObject root) {
        // Groups
        Map<String, List<ResourceKey<Level>>> newGroups = new LinkedHashMap<>();
        Map<ResourceKey<Level>, String> newDimToGroup = new HashMap<>();
        if (root.has("groups") && root.get("groups").isJsonObject()) {
            JsonObject groupsObj = root.getAsJsonObject("groups");
            for (var entry : groupsObj.entrySet()) {
                String groupName = entry.getKey();
                List<ResourceKey<Level>> dims = new ArrayList<>();
                // A group whose value is not an array is still registered, with an empty dimension
                // list.
                if (entry.getValue().isJsonArray()) {
                    for (JsonElement dimElem : entry.getValue().getAsJsonArray()) {
                        // Invalid identifiers make tryParse return null and are skipped silently;
                        // for example ["minecraft:overworld", "Bad Name"] keeps only the
                        // overworld, since uppercase letters and spaces are not allowed in a
                        // resource location.
                        ResourceLocation rl = ResourceLocation.tryParse(dimElem.getAsString());
                        if (rl != null) {
                            var key = ResourceKey.create(Registries.DIMENSION, rl);
                            dims.add(key);
                            newDimToGroup.put(key, groupName);
                        }
                    }
                }
                newGroups.put(groupName, dims);
            }
        }
        groups = newGroups;
        dimensionToGroup = newDimToGroup;

        // Save flags
        SaveFlags newSave = new SaveFlags();
        // If the save object is absent, newSave keeps the SaveFlags field initialisers, which
        // match the defaults passed to asBool here.
        if (root.has("save") && root.get("save").isJsonObject()) {
            JsonObject s = root.getAsJsonObject("save");
            newSave.enderChest = asBool(s, "enderChest", true);
            newSave.xp = asBool(s, "xp", true);
            newSave.effects = asBool(s, "effects", true);
            newSave.food = asBool(s, "food", true);
            newSave.air = asBool(s, "air", true);
            newSave.fire = asBool(s, "fire", true);
            // health is the only flag that defaults to false, here, in SaveFlags and in the
            // template.
            newSave.health = asBool(s, "health", false);
            newSave.gamemode = asBool(s, "gamemode", true);
            newSave.position = asBool(s, "position", true);
            newSave.curios = asBool(s, "curios", true);
        }
        save = newSave;

        // Aliases
        List<Alias> newAliases = new ArrayList<>();
        if (root.has("aliases") && root.get("aliases").isJsonArray()) {
            for (JsonElement elem : root.getAsJsonArray("aliases")) {
                if (!elem.isJsonObject()) continue;
                JsonObject a = elem.getAsJsonObject();
                String name = a.has("name") ? a.get("name").getAsString() : null;
                // An alias without a type gets "go".
                String type = a.has("type") ? a.get("type").getAsString() : "go";
                // "dimension" wins over "source" when both are present; one of the two is
                // required.
                String dim = a.has("dimension") ? a.get("dimension").getAsString()
                        : a.has("source") ? a.get("source").getAsString() : null;
                String gm = a.has("gamemode") ? a.get("gamemode").getAsString() : null;
                // permissionLevel defaults to 0; getAsInt on a non-numeric string throws, which
                // sends load to the defaults.
                int permLevel = a.has("permissionLevel") ? a.get("permissionLevel").getAsInt() : 0;
                // Entries lacking a name or a dimension are dropped without a log message, as are
                // entries whose dimension is not a valid identifier.
                if (name == null || dim == null) continue;
                ResourceLocation rl = ResourceLocation.tryParse(dim);
                if (rl == null) continue;
                newAliases.add(new Alias(name, type,
                        ResourceKey.create(Registries.DIMENSION, rl),
                        gm,
                        permLevel));
            }
        }
        aliases = newAliases;

        // Tab labels
        Map<String, String> newLabels = new HashMap<>();
        if (root.has("tabLabels") && root.get("tabLabels").isJsonObject()) {
            JsonObject obj = root.getAsJsonObject("tabLabels");
            for (var entry : obj.entrySet()) {
                // Only primitive values are kept, and numbers or booleans are stored in their
                // string form.
                if (entry.getValue().isJsonPrimitive()) {
                    newLabels.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
        tabLabels = newLabels;

        // Per-group save overrides
        Map<String, Map<String, Boolean>> newOverrides = new HashMap<>();
        if (root.has("groupOverrides") && root.get("groupOverrides").isJsonObject()) {
            JsonObject all = root.getAsJsonObject("groupOverrides");
            for (var groupEntry : all.entrySet()) {
                // Entries that are not objects are ignored, while an empty object is stored and
                // later treated by saveForGroup as having no overrides.
                if (!groupEntry.getValue().isJsonObject()) continue;
                Map<String, Boolean> flags = new HashMap<>();
                for (var flagEntry : groupEntry.getValue().getAsJsonObject().entrySet()) {
                    if (flagEntry.getValue().isJsonPrimitive()) {
                        flags.put(flagEntry.getKey(), flagEntry.getValue().getAsBoolean());
                    }
                }
                newOverrides.put(groupEntry.getKey(), flags);
            }
        }
        groupOverrides = newOverrides;
    }

    private static boolean asBool(JsonObject o, String k, boolean d) {
        // Returns d only when the key is absent; a present key is converted by Gson's
        // getAsBoolean, whatever its JSON type.
        return o.has(k) ? o.get(k).getAsBoolean() : d;
    }

    /**
     * Resets every section to the defaults that writeDefaults describes: no tab labels and no
     * group overrides.
     */
    private static void applyDefaults() {
        groups = new LinkedHashMap<>();
        // The same three dimensions as the template file; the reverse index below must be rebuilt
        // to match them.
        groups.put("default", List.of(
                ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("minecraft:overworld")),
                ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("minecraft:the_nether")),
                ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("minecraft:the_end"))
        ));
        dimensionToGroup = new HashMap<>();
        for (var k : groups.get("default")) dimensionToGroup.put(k, "default");
        save = new SaveFlags();
        aliases = new ArrayList<>();
        tabLabels = new HashMap<>();
        groupOverrides = new HashMap<>();
    }

    public static String groupForDim(ResourceKey<Level> dim) {
        // Any dimension not listed in a group, such as one added by another mod, falls into
        // "default", even when the config defines no group by that name.
        return dimensionToGroup.getOrDefault(dim, "default");
    }

    public static SaveFlags save() {
        return save;
    }

    public static List<Alias> aliases() {
        // Read-only view over the current list; a later reload replaces the field, so a view
        // obtained before it keeps showing the old list.
        return Collections.unmodifiableList(aliases);
    }

    public static Map<String, List<ResourceKey<Level>>> groups() {
        return Collections.unmodifiableMap(groups);
    }

    public static String tabLabel(String group) {
        // Returns null when the group has no configured label.
        return tabLabels.get(group);
    }

    /** Returns the effective save flags for a given group: per-group overrides merged over
     *  the global flags if present, otherwise the global flags. */
    public static SaveFlags saveForGroup(String group) {
        // Example: with global xp true and health false, overrides {"xp": false} for a group give
        // a new SaveFlags with xp false, health false and every other flag copied from the global
        // flags.
        Map<String, Boolean> overrides = groupOverrides.get(group);
        // Without overrides the global SaveFlags object itself is returned, not a copy, so callers
        // share it with save().
        if (overrides == null || overrides.isEmpty()) return save;
        SaveFlags merged = new SaveFlags();
        merged.enderChest = overrides.getOrDefault("enderChest", save.enderChest);
        merged.xp = overrides.getOrDefault("xp", save.xp);
        merged.effects = overrides.getOrDefault("effects", save.effects);
        merged.food = overrides.getOrDefault("food", save.food);
        merged.air = overrides.getOrDefault("air", save.air);
        merged.fire = overrides.getOrDefault("fire", save.fire);
        merged.health = overrides.getOrDefault("health", save.health);
        merged.gamemode = overrides.getOrDefault("gamemode", save.gamemode);
        merged.position = overrides.getOrDefault("position", save.position);
        merged.curios = overrides.getOrDefault("curios", save.curios);
        return merged;
    }

    /**
     * Public mutable fields; the initialisers are the fallback values used by both parse and
     * applyDefaults.
     */
    public static final class SaveFlags {
        public boolean enderChest = true;
        public boolean xp = true;
        public boolean effects = true;
        public boolean food = true;
        public boolean air = true;
        public boolean fire = true;
        public boolean health = false;
        public boolean gamemode = true;
        public boolean position = true;
        public boolean curios = true;
    }

    /**
     * type and gamemode are the raw strings from the file; gamemode is null when the entry has
     * none.
     */
    public record Alias(String name, String type, ResourceKey<Level> dimension, String gamemode, int permissionLevel) {}
}
