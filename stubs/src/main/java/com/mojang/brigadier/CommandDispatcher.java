// Stand-in for the game's Brigadier fork: follows the typed words down the registered literals.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilderLiteral;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final Map<String, ArgumentBuilderLiteral<S>> commands = new HashMap<>();

    public void register(ArgumentBuilderLiteral<S> command) {
        // Registering the same first word twice replaces the earlier tree here, whereas Brigadier
        // merges the two.
        commands.put(command.getLiteral(), command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split("\\s+");
        ArgumentBuilderLiteral<S> node = commands.get(words[0]);
        for (int index = 1; node != null && index < words.length; index++) {
            node = node.getChild(words[index]);
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source));
    }
}
