package net.neoforged.neoforgespi.language;

/** Stand-in for NeoForge's IModInfo: the version a mod declares. */
public interface IModInfo {
    String getVersion();
}
