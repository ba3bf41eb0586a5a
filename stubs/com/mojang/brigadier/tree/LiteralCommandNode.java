// Stand-in for brigadier's LiteralCommandNode: a literal word, the command it runs (or null) and its
// children; adding a child whose literal already exists merges the two trees, as brigadier does.
package com.mojang.brigadier.tree;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.Command;

public class LiteralCommandNode<S> {
    private final String literal;
    private final Map<String, LiteralCommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;

    /**
     * Brigadier's constructor also takes the requirement, redirect, modifier and fork flag.
     */
    public LiteralCommandNode(String literal, Command<S> command) {
        this.literal = literal;
        this.command = command;
    }

    public String getLiteral() { return literal; }
    public Command<S> getCommand() { return command; }
    public LiteralCommandNode<S> getChild(String literal) { return children.get(literal); }

    public void addChild(LiteralCommandNode<S> node) {
        LiteralCommandNode<S> existing = children.get(node.literal);
        if (existing == null) {
            children.put(node.literal, node);
            return;
        }
        if (node.command != null) existing.command = node.command;
        for (LiteralCommandNode<S> child : node.children.values()) existing.addChild(child);
    }
}
