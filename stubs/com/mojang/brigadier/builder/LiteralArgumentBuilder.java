package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for Brigadier's literal builder, which here is also the node of the command tree: a
 * word that must match its name, with a requirement, a command and children.
 */
public class LiteralArgumentBuilder<S> {
    private final String name;
    private final Map<String, LiteralArgumentBuilder<S>> children = new LinkedHashMap<>();
    private Predicate<S> requirement = s -> true;
    private Command<S> command;

    public LiteralArgumentBuilder(String name) {
        this.name = name;
    }

    /** A child of the same name is merged into the one already there. */
    public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
        LiteralArgumentBuilder<S> existing = children.putIfAbsent(child.name, child);
        if (existing != null) {
            if (child.command != null) existing.command = child.command;
            child.children.values().forEach(existing::then);
        }
        return this;
    }

    public LiteralArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    /** The value this node takes from a typed word, or null when the word doesn't match it. */
    public Object parse(String word) throws CommandSyntaxException {
        return name.equals(word) ? word : null;
    }

    public String name() { return name; }

    public Map<String, LiteralArgumentBuilder<S>> children() { return children; }

    public Predicate<S> requirement() { return requirement; }

    public Command<S> command() { return command; }
}
