// Stand-in for the game's start: the loader runs the mods' `main` entrypoints, then typed lines
// play one world and one client window, and what happens is printed.
package net.minecraft.client;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.github.prospector.modmenu.ModMenu;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.TextFieldElement;
import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.monster.MobZombie;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.net.command.CommandManager;
import net.minecraft.core.net.command.CommandSource;
import net.minecraft.core.player.gamemode.Gamemode;
import net.minecraft.core.world.World;

public final class Start {
    private static final String HELP = "Lines: player NAME X Y Z [creative] [dead] | zombie X Y Z | block X Y Z"
            + " | move NAME X Y Z | tick [N] | /COMMAND | menu | click X Y | type TEXT | erase N";

    private Start() {
    }

    /**
     * The game's start opens a client window and runs its own loop. Here, lines from standard
     * input drive one world and one screen until input ends, and a failing line is reported and
     * skipped rather than ending the run.
     */
    public static void main(String[] arguments) throws Exception {
        for (ModInitializer mod : FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class)) {
            mod.onInitialize();
        }
        World world = new World(false);
        Minecraft mc = new Minecraft();
        Map<String, Player> players = new HashMap<>();
        List<MobZombie> zombies = new ArrayList<>();
        // Command replies go straight to standard output, with no chat behind them.
        CommandSource console = System.out::println;
        System.out.println(HELP);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            line = line.trim();
            String[] words = line.split("\\s+");
            try {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                } else if (line.startsWith("/")) {
                    CommandManager.execute(line.substring(1), console);
                    continue;
                }
                switch (words[0]) {
                    case "player" -> {
                        Player player = world.addEntity(place(new Player(world, words[1]), words, 2));
                        List<String> flags = List.of(words).subList(5, words.length);
                        player.gamemode = flags.contains("creative") ? Gamemode.creative : Gamemode.survival;
                        player.dead = flags.contains("dead");
                        players.put(player.username, player);
                    }
                    case "zombie" -> zombies.add(world.addEntity(place(new MobZombie(world), words, 1)));
                    case "block" -> world.setBlockSolid(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                            Integer.parseInt(words[3]));
                    case "move" -> place(players.get(words[1]), words, 2);
                    case "tick" -> {
                        // tick N runs N world ticks back to back with no frame timing, and a count
                        // of zero or less runs none.
                        for (int tick = words.length > 1 ? Integer.parseInt(words[1]) : 1; tick > 0; tick--) {
                            world.tick();
                            if (mc.currentScreen != null) {
                                mc.currentScreen.tick();
                            }
                        }
                        for (MobZombie zombie : zombies) {
                            Entity target = zombie.getTarget();
                            System.out.printf("zombie %d at %.1f %.1f %.1f: target %s, path %s%s%n", zombie.id, zombie.x,
                                    zombie.y, zombie.z, target instanceof Player player ? player.username : "none",
                                    zombie.getPath() != null ? "yes" : "no", zombie.removed ? ", removed" : "");
                        }
                    }
                    case "menu" -> ModMenu.openConfigScreen(mc);
                    case "click" -> mc.currentScreen.mouseClicked(Integer.parseInt(words[1]),
                            Integer.parseInt(words[2]), 0);
                    case "type" -> {
                        for (char character : line.substring(4).trim().toCharArray()) {
                            mc.currentScreen.keyPressed(character, 0, 0, 0);
                        }
                    }
                    case "erase" -> {
                        for (int count = Integer.parseInt(words[1]); count > 0; count--) {
                            mc.currentScreen.keyPressed('\b', TextFieldElement.KEY_BACKSPACE, 0, 0);
                        }
                    }
                    default -> System.out.println("Unknown line \"" + line + "\". " + HELP);
                }
                if (List.of("menu", "click", "type", "erase").contains(words[0])) {
                    if (mc.currentScreen == null) {
                        System.out.println("no screen open");
                    } else {
                        // Screens render only after a menu, click, type or erase line, as printed
                        // lines with the mouse at 0,0, instead of every frame as in the game.
                        mc.currentScreen.render(0, 0, 0);
                    }
                }
            } catch (Exception exception) {
                System.out.println("Cannot do \"" + line + "\": " + exception);
            }
        }
    }

    private static <T extends Entity> T place(T entity, String[] words, int from) {
        entity.moveTo(Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]),
                Double.parseDouble(words[from + 2]));
        return entity;
    }
}
