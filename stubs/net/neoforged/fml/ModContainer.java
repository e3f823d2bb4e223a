package net.neoforged.fml;

import net.neoforged.neoforgespi.language.IModInfo;

/** Stand-in for NeoForge's ModContainer: the loaded mod's info from its mods.toml. */
public class ModContainer {
    private final IModInfo modInfo;

    public ModContainer(String version) {
        this.modInfo = () -> version;
    }

    public IModInfo getModInfo() {
        return modInfo;
    }
}
