// Stand-in for Minecraft's PlayerListEntry (class_640): one player in the tab list, with the values the host sets.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;
    public class_2561 displayName;
    public class_268 team;
    public class_1934 gameMode = class_1934.field_9215;
    public int latency;
    public int listOrder;

    public class_640(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile method_2966() { return profile; }
    public class_2561 method_2971() { return displayName; }
    public class_268 method_2955() { return team; }
    public class_1934 method_2958() { return gameMode; }
    public int method_2959() { return latency; }
    public int method_62154() { return listOrder; }
}
