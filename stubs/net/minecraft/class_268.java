// Stand-in for Minecraft's Team (class_268): a scoreboard team's name, colour, prefix and suffix.
package net.minecraft;

public class class_268 {
    private final String name;
    public class_124 color = class_124.field_1070;
    public String prefix = "", suffix = "";

    public class_268(String name) {
        this.name = name;
    }

    public class_124 method_1202() { return color; }

    /** The name with the team's prefix and suffix; the name alone without a team. */
    public static class_5250 method_1142(class_268 team, class_2561 name) {
        // The team colour is dropped here; Minecraft also applies it when it is not reset.
        return class_2561.method_43470(team == null ? name.getString() : team.prefix + name.getString() + team.suffix);
    }
}
