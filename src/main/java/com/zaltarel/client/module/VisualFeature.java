/*
 * Names every switchable feature as a constant that carries its English display name and
 * description. The constant's name itself, lower-cased by id(), serves as the stable key for
 * bindings and reports. displayName() also feeds sorting and voice matching, and description()
 * feeds the home screen text and search. The constant's name, its display name and its position in
 * the list each have their own consumers, so renaming, retitling or moving a constant affects
 * different places.
 */
package com.zaltarel.client.module;

import java.util.Locale;

/**
 * Every feature the client can switch on. Each constant carries its English name and description;
 * the Russian texts live in BubblesText. The switches in BubblesConfig.module, BubblesText and
 * FeatureVoiceNames have no default branch, so a constant added here needs a case in each of them.
 * Declaration order is the order of the Modules tab, of DevelopmentAudit's phases and of every
 * EnumMap or EnumSet keyed by this type.
 */
public enum VisualFeature {
    /**
     * First constant, so it heads the Modules tab and every iteration over an EnumSet or EnumMap
     * of features. The × and other non-ASCII characters in these texts need the source to be
     * compiled as UTF-8.
     */
    PLAYER_SKIN("Custom Skin", "A 64×64 PNG for your character. A local replacement: other players see the skin the server sends."),
    SKIN_TOTEM("Skin on Totem", "A miniature player with your current skin instead of the totem — in your hand, in the inventory and in the resurrection animation."),
    SWORD_STYLE("Sword Model", "A different sword shape and colors. Only the look changes: damage, reach and the item on the server stay the same."),
    GRAFFITI("Graffiti", "Your picture on a block surface. Others see it when the server runs Bubbles Relay and they have a compatible mod."),
    CRIT_READY("Crit Readiness", "Shows whether a crit is ready and the reason that prevents a critical hit."),
    SHIELD_STATUS("Shield Status", "Readiness of your shield and blocking by the target under your crosshair. Another player's hidden cooldown is not guessed."),
    TOTEM_GUARD("Totem Control", "At low health, warns that there is no totem in your hands and shows how many are left in the inventory."),
    DEBUFF_ALERT("Negative Effects", "A separate panel of negative effects: level and remaining time."),
    HIT_EXCHANGE("Hit Exchange", "Confirmed hits, hits taken and the best combo. Resets after a pause in combat."),
    /**
     * The wake phrase "Bubble Visuals" appears only in this text; if the phrase changes, this
     * description and the Russian text in BubblesText both need updating.
     */
    VOICE_ASSISTANT("Voice Assistant", "Voice commands without the internet. Choose a language and a microphone. Say “Bubble Visuals” and a command. The recording is neither saved nor sent."),
    CUSTOM_HIT_SOUND("Custom Hit Sound", "Your MP3/WAV when you hit a target or on confirmed damage. Only you hear the sound."),
    BLOCK_INFO("Block Info", "Name, hardness and properties of the block under your crosshair."),
    FOOD_PREVIEW("Food Hint", "How much hunger and saturation the food in your hand restores. Shows excess food."),
    MOUNT_HUD("Vehicle", "Health and horizontal speed of your vehicle. Works with boats too."),
    EFFECT_WARNINGS("Effect Expiry", "Warns when effects are about to end. Infinite effects cause no warnings."),
    EXPERIENCE_HUD("Experience Progress", "Current level, progress and the amount of experience to the next level."),
    HEALTH_HISTORY("Health History", "A graph of health over the last few seconds, absorption included. Resets after respawning."),
    DAMAGE_COMPASS("Damage Direction", "Direction of damage taken, as confirmed by the server. Does not invent a direction for falls and unknown sources."),
    /**
     * The Ctrl+L and Esc keys named here are part of the text only, so changing those bindings
     * means editing this description and its Russian counterpart.
     */
    WORLD_COMPUTER("3D Computer", "A local monitor with a browser inside the world. Place it nearby and right-click the screen. Ctrl+L — address, Esc — back to the game. Other players do not see the monitor."),
    CHUNK_GRID("Chunk Grid", "Borders of the nearest chunks at foot level. Loads no extra chunks."),
    COMPASS_RIBBON("Compass Ribbon", "A smooth ribbon of cardinal directions, the camera heading and degrees."),
    MOVEMENT_METER("Movement Speed", "Horizontal and vertical speed, units and smoothing."),
    SESSION_STATS("Session Stats", "Active session time, distance travelled and jumps. Separate counter reset."),
    INVENTORY_CAPACITY("Inventory Space", "Free slots and a warning when the inventory fills up."),
    LIGHT_METER("Light Level", "Block and sky light at your feet. Uses the client's lighting data."),
    ENVIRONMENT_INFO("Biome and Weather", "Biome name, local weather and world time, not replaced by the sky."),
    AIR_WARNING("Air Reserve", "A readable air bar underwater with an adjustable threshold."),
    CHARGE_INDICATOR("Weapon Charge", "Charge of bows, crossbows and tridents. Takes Quick Charge into account."),
    BREAKING_PROGRESS("Breaking Progress", "Actual breaking progress of the targeted block and its name."),
    CONTAINER_PREVIEW("Shulker Preview", "Hover over a shulker box with Shift: its contents right in the item tooltip."),
    TOOL_HINT("Tool Hint", "The right tool from the hotbar for the block under your crosshair. Shows the slot key."),
    EQUIPMENT_WARNING("Equipment Wear", "A warning about low durability of armor, elytra and items in your hands."),
    TARGET_MARKER("Target Marker", "A ring, square, corners or orbit when aiming at a target. Color, size and speed are adjustable."),
    HEALTH_LABELS("HP Above Entities", "Shows health separately from the always-visible player names."),
    PLAYER_GLOW("Player Highlight", "A sharp colored silhouette of visible players."),
    FAKE_PLAYER("Fake Player", "An immortal local copy of you for testing effects."),
    PLAYER_CARD("Player Card", "Skin head, name, health, armor and distance when aiming at a player."),
    WOUNDS("Hit Traces", "Fading hit traces on a player or mob model."),
    WARDROBE("Wardrobe", "Cape, scarf and 3D clothing in the world and in the inventory."),
    CLIENT_BADGE("Bubbles Badge", "A bubble next to the names of Bubbles members, via the server-side Relay."),
    RETURN_COMPASS("Return Compass", "Direction to the session mark or to the place of your last death."),
    PROJECTILE_ALERT("Projectile Alert", "Direction of visible arrows and fireballs flying toward you."),
    PICKUP_FEED("Loot Feed", "Recently picked-up items, their counts and merged notifications."),
    LANDING_PULSE("Landing Pulse", "18 effects under your feet after landing: waves, spirals, runes and other shapes."),
    COMBAT_COACH("Combat HUD", "Attack readiness, distance and a durability warning."),
    WATERMARK("Watermark", "Client name, FPS, ping, world and active profile."),
    /**
     * id() gives free_look here, so its key binding is key.zaltarel.module.free_look; renaming the
     * constant changes that key and with it the saved binding lookup.
     */
    FREE_LOOK("Free Look F5", "In F5 the camera rotates freely while the player's head and direction stay fixed. A key can be bound."),
    /**
     * The display name has no space, so its voice key is itemswap, the same as "Item Swap" would
     * give; a later feature with that name would take the phrase over.
     */
    ITEM_SWAP("ItemSwap", "Swaps two chosen items in the offhand on a key bind. Looks for them in the inventory. Enable the feature and assign a key below."),
    /**
     * Same form as ITEM_SWAP, giving the voice key elytraswap.
     */
    ELYTRA_SWAP("ElytraSwap", "Swaps the chestplate for elytra and back on a key bind. Works with a full inventory too. Enable the feature and assign a key below."),
    MODULE_LIST("Module List", "A list of active features whose rows fade in smoothly, with scrolling for a long list."),
    TARGET_HUD("Target HUD", "HP, distance, armor, ping and items of the current target."),
    DAMAGE_NUMBERS("Damage Numbers", "Smooth damage and healing numbers above entities."),
    HIT_PARTICLES("Hit Particles", "Particles when you hit a target. Ready-made shapes, your own PNG image or an animation from a video, with size and speed."),
    CRITICAL_HIT_EFFECT("Crit Effect", "Extra particles and a sound on a real critical hit."),
    TRAJECTORY_PREDICTION("Trajectory", "An arc for arrows, tridents, pearls, potions and snowballs."),
    TOTEM_POP("Totem Pop", "A counter and an effect when a totem triggers. Your own MP3 / WAV sound with volume and pitch, for yourself or everyone nearby."),
    NO_FIRE("No Fire", "Removes fire from the screen in first person."),
    AUTO_SPRINT("Auto Sprint", "Automatically turns on sprinting while you hold forward."),
    /**
     * FullbrightMixin checks this constant through config.enabled; the light lasts
     * utility.fullbrightDurationTicks.
     */
    FULLBRIGHT("Fullbright", "Makes dark places brighter, on the client only."),
    ZOOM("Zoom", "Smooth camera zoom on the C key."),
    NO_HURT_CAM("No Shake", "Removes damage shake, view bobbing while walking and hand lag when turning. Attack and item use animations are kept."),
    NO_PUMPKIN_OVERLAY("No Pumpkin", "Hides the blur from a pumpkin on your head."),
    NO_PORTAL_OVERLAY("No Portal", "Hides the purple portal overlay."),
    NO_NAUSEA_OVERLAY("No Nausea", "Hides screen distortion from nausea."),
    NO_RAIN_OVERLAY("No Rain", "Hides client-side rain and snow."),
    /**
     * Drawn by CustomHotbarVisual in the vanilla hotbar's place.
     */
    CUSTOM_HOTBAR("Custom Hotbar", "A glass hotbar with slot highlight and offhand."),
    INVENTORY_HUD("Inventory HUD", "A mini inventory grid on the HUD."),
    ARMOR_HUD("Armor HUD", "A panel of armor, durability and offhand."),
    BOSS_BARS("Boss Bars", "Compact boss bars built on the vanilla client's data."),
    POTIONS("Potions", "A list of active effects with level and time."),
    COOLDOWNS("Cooldowns", "Attack and item cooldowns."),
    SCOREBOARD("Scoreboard", "A custom sidebar scoreboard."),
    TAB_LIST("Tab List", "A custom player list with ping and friend highlighting."),
    FRIENDS_LIST("Friends", "Online friends and friend highlighting."),
    VIEW_MODEL("Hands and Animations", "Position, rotation and scale of the hands, choice of swing animation."),
    HAND_SHADER("Hand Shader", "Color and animation of hands and items, soft outline and glow."),
    CUSTOM_CROSSHAIR("Crosshair", "A working crosshair with shape, size, color and cooldown color."),
    /**
     * The display name and the id differ here: the id stays bubble_trail because it follows the
     * constant name, not the shown text.
     */
    BUBBLE_TRAIL("Trails and Jumps", "A smooth rainbow trail around the player while moving."),
    LOW_HEALTH_PULSE("Low HP Pulse", "A soft red pulse at low health."),
    PERFORMANCE_GRAPH("FPS Graph", "A mini FPS/MS graph."),
    /**
     * Drawn by CustomSkyVisual; the "visual time" in the text is its visualTime().
     */
    CUSTOM_SKY("Sky", "Sky color, rainbow, stars, aurora and visual time."),
    FOG("Fog", "Soft haze without reducing render distance."),
    SKY_PARTICLES("Sky Particles", "Slow particles falling from the sky around the player."),
    HIT_MARKER("Hit Marker", "A quick mark in the center of the screen after a hit."),
    KEYSTROKES("Keystrokes", "WASD, space, LMB/RMB and CPS."),
    COORDINATES("Coordinates", "XYZ, direction and dimension."),
    COMBO_COUNTER("Combo", "A counter of PvP hit streaks."),
    CLOCK("Clock", "Local time and active profile."),
    ENTITY_TRACERS("Tracers", "Lines to the nearest living entities."),
    BLOCK_OUTLINE("Block Outline", "Animated patterns on the block under your crosshair: sakura, liquid shimmer and your own video. Colors, speed and outline are set separately."),
    NAME_TAGS("Name Tags", "Readable labels above players and mobs."),
    KILL_GHOST("Ghost After Kill", "A copy of the damaged mob or player rises up and dissolves."),
    PLAYER_WINGS("Wings", "Animated client-side wings on your character."),
    /**
     * The id is chinese_hat while the display name is "Hat and Accessories"; bindings and reports
     * use the id.
     */
    CHINESE_HAT("Hat and Accessories", "Hat, halo, crown and ears. Visible in the inventory."),
    /**
     * CustomHitboxesVisual draws these boxes; players and mobs are switched separately by
     * hitboxes.showPlayers and hitboxes.showMobs.
     */
    CUSTOM_HITBOXES("Hitboxes", "Custom visual hitboxes of players and mobs."),
    ENTITY_AURA("Entity Aura", "Soft highlight of mobs/players, orbiting particles, name and HP above the head."),
    ITEM_HIGHLIGHT("Item ESP", "Highlights dropped items with a soft frame and a label."),
    REACH_INDICATOR("Aim Distance", "Shows the distance to the block or entity right under your crosshair."),
    CPS_COUNTER("CPS", "A separate smooth panel of LMB/RMB clicks per second."),
    QUICK_PANEL("Quick Panel", "A compact panel of the hotbar, armor and important items."),
    SCREEN_STRETCH("Screen Stretch", "A true client-side aspect ratio stretch and separate speed lines."),
    /**
     * Last constant; a feature added after it takes the last row of the Modules tab and the last
     * ordinal.
     */
    SHADER_OVERLAY("Shader Overlay", "Built-in color grading, glow and a soft vignette without an external shaderpack.");

    /**
     * Both fields are set once in the constructor and never change.
     */
    private final String displayName;
    private final String description;

    /**
     * Runs once per constant when the enum initializes; the strings are stored as given, without
     * checks.
     */
    VisualFeature(String displayName, String description) {
        this.displayName = displayName;
        this.description = description;
    }

    /**
     * The lower-case constant name, e.g. free_look. It keys the feature's key binding
     * (key.zaltarel.module.&lt;id&gt;), the home screen's hit ids and the community and audit
     * reports, so it must stay stable.
     */
    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * The English name. It is also the sort key of the module list and an English voice phrase
     * for the feature (VoiceCommands keeps the later feature on a shared phrase), so no two
     * features should read the same once letters are lower-cased and everything else dropped.
     */
    public String displayName() {
        // The same text for every language; localized names come from BubblesText, not from here.
        return displayName;
    }

    /**
     * The English description shown under the feature and searched by the home screen.
     */
    public String description() {
        return description;
    }
}
