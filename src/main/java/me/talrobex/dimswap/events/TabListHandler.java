/*
 * Builds a player's tab-list name from the dimension group they are in: their name plus a gray
 * bracketed label.
 */
package me.talrobex.dimswap.events;

import me.talrobex.dimswap.config.Config;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.jetbrains.annotations.Nullable;

public class TabListHandler {

    public static @Nullable Component computeTabName(ServerPlayer player) {
        String group = Config.groupForDim(player.level().dimension());
        String label = Config.tabLabel(group);
        // A missing or empty label falls back to the group name, so group "nether" shows "<name>
        // [nether]". The "default" group instead gets null, meaning no custom name is set.
        if (label == null || label.isEmpty()) {
            if ("default".equals(group)) return null;
            label = group;
        }
        return Component.empty()
                .append(player.getName())
                .append(Component.literal(" [" + label + "]").withStyle(ChatFormatting.GRAY));
    }

    @SubscribeEvent
    public void onTabName(PlayerEvent.TabListNameFormat event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        event.setDisplayName(computeTabName(player));
    }
}
