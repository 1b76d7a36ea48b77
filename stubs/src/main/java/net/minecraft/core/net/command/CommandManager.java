// Stand-in for the game's command manager: registered commands join one dispatcher that runs typed commands.
package net.minecraft.core.net.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class CommandManager {
    public interface CommandRegistry {
        void register(CommandDispatcher<CommandSource> dispatcher);
    }

    private static final CommandDispatcher<CommandSource> DISPATCHER = new CommandDispatcher<>();

    private CommandManager() {
    }

    public static void registerCommand(CommandRegistry registry) {
        registry.register(DISPATCHER);
    }

    public static int execute(String command, CommandSource source) throws CommandSyntaxException {
        return DISPATCHER.execute(command, source);
    }
}
