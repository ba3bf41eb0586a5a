// Stand-in for brigadier's CommandDispatcher: a tree of literal commands (registering a root literal
// that exists merges the trees) and execute(), which walks the input word by word and runs the command
// at the node reached; an unknown or incomplete command throws CommandSyntaxException.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // Returns the merged node, while brigadier returns the freshly built one.
        return root.getChild(node.getLiteral());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        LiteralCommandNode<S> node = root;
        // Splits on any run of whitespace, while brigadier needs single spaces between words.
        for (String word : input.strip().split("\\s+")) {
            LiteralCommandNode<S> next = node.getChild(word);
            if (next == null) throw new CommandSyntaxException((node == root ? "Unknown command" : "Incorrect argument for command") + " at: " + input);
            node = next;
        }
        if (node == root || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command at: " + input);
        return node.getCommand().run(new CommandContext<>(source));
    }
}
