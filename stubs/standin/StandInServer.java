package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.talrobex.dimswap.DimSwap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * The stand-in host's start, in place of a Minecraft server with NeoForge: it loads DimSwap as
 * the loader would, logs the players named on its command line in as operators, then ticks 20
 * times a second and runs one console command a line. A line "@Steve dimswap status" runs as
 * Steve; any other line runs from the console.
 */
public final class StandInServer {
    public static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    private StandInServer() {}

    public static MinecraftServer start(String... players) throws IOException {
        Path world = Path.of("world").toAbsolutePath();
        Files.createDirectories(world);
        MinecraftServer server = new MinecraftServer(world, List.of(Level.OVERWORLD, Level.NETHER, Level.END));
        ModList.get().add(DimSwap.MODID);
        ModList.get().add("curios");
        IEventBus modBus = BusBuilder.builder().build();
        new DimSwap(modBus, new ModContainer(modVersion()));
        modBus.post(new FMLCommonSetupEvent());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(DISPATCHER));
        for (String name : players) server.getPlayerList().login(name, 4);
        return server;
    }

    /** The version that the mod's META-INF/neoforge.mods.toml declares. */
    private static String modVersion() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            Matcher m = Pattern.compile("(?m)^version=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return m.find() ? m.group(1) : "unknown";
        }
    }

    /** Runs one console line; a failure is told to whoever ran it, as the game does. */
    public static int run(MinecraftServer server, String line) {
        String command = line.strip();
        CommandSourceStack source = new CommandSourceStack(server, null, 4);
        if (command.startsWith("@")) {
            String[] parts = command.substring(1).split("\\s+", 2);
            ServerPlayer player = server.getPlayerList().getPlayerByName(parts[0]);
            if (player == null) {
                server.print("No player named " + parts[0]);
                return 0;
            }
            source = player.createCommandSourceStack();
            command = parts.length > 1 ? parts[1] : "";
        }
        if (command.startsWith("/")) command = command.substring(1);
        try {
            return DISPATCHER.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        }
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(args);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add));
        console.setDaemon(true);
        console.start();
        while (server.isRunning()) {
            for (String line; (line = lines.poll()) != null; ) {
                if (!line.isBlank()) run(server, line);
            }
            server.tick();
            Thread.sleep(50);
        }
        System.exit(0);
    }
}
