/*
 * Mod entry point. The constructor loads the config and registers the dimension-change, command
 * and tab-list handlers on the game event bus. Common setup, hooked on the mod bus, later records
 * whether Curios is present.
 */
package me.talrobex.dimswap;

import com.mojang.logging.LogUtils;

import me.talrobex.dimswap.commands.DimSwapCommands;
import me.talrobex.dimswap.config.Config;
import me.talrobex.dimswap.events.DimensionChangeHandler;
import me.talrobex.dimswap.events.TabListHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(DimSwap.MODID)
public class DimSwap {
    public static final String MODID = "dimswap";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Stays false until common setup runs, then records whether the "curios" mod is loaded.
     */
    public static boolean curiosLoaded = false;

    public DimSwap(IEventBus modBus, ModContainer container) {
        modBus.addListener(this::commonSetup);

        // Loaded before the command handler is registered, because alias commands are built from
        // the config when the server fires its command registration event.
        Config.load();

        NeoForge.EVENT_BUS.register(new DimensionChangeHandler());
        NeoForge.EVENT_BUS.register(new DimSwapCommands());
        NeoForge.EVENT_BUS.register(new TabListHandler());

        LOGGER.info("DimSwap {} loaded", container.getModInfo().getVersion());
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        curiosLoaded = ModList.get().isLoaded("curios");
        LOGGER.info("Curios detected: {} (Curios slots {} be swapped on dimension change)",
                curiosLoaded, curiosLoaded ? "will" : "will NOT");
    }
}
