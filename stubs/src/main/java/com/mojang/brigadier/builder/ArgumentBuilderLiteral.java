// Stand-in for the game's Brigadier fork: a literal word with its sub-literals and what it runs.
package com.mojang.brigadier.builder;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.Command;

public class ArgumentBuilderLiteral<S> {
    private final String literal;
    private final Map<String, ArgumentBuilderLiteral<S>> children = new HashMap<>();
    private Command<S> command;

    private ArgumentBuilderLiteral(String literal) {
        this.literal = literal;
    }

    public static <S> ArgumentBuilderLiteral<S> literal(String literal) {
        return new ArgumentBuilderLiteral<>(literal);
    }

    public ArgumentBuilderLiteral<S> then(ArgumentBuilderLiteral<S> child) {
        // A second child with the same word replaces the first, whereas Brigadier merges them.
        children.put(child.literal, child);
        return this;
    }

    public ArgumentBuilderLiteral<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public String getLiteral() {
        return literal;
    }

    public ArgumentBuilderLiteral<S> getChild(String literal) {
        return children.get(literal);
    }

    public Command<S> getCommand() {
        return command;
    }
}
