// Stand-in for Minecraft's CommandManager (class_2170): the server's command dispatcher (no vanilla
// commands are registered in the stand-in) and the commands run through it (kept for the host to read).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final List<String> executed = new ArrayList<>();

    public CommandDispatcher<class_2168> method_9235() {
        return dispatcher;
    }

    /** Runs the command (a leading slash allowed); a failure is recorded, not thrown, as the game reports it to the source. */
    public void method_44252(class_2168 source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        executed.add(line);
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException | RuntimeException e) {
            executed.add("failed: " + e.getMessage());
        }
    }
}
