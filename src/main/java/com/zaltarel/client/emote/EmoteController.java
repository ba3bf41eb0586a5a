/*
 * Keeps the local player's single running emote in static state and turns emotes into model poses.
 * play records the start time, world and field_6235 baseline, and bumps revision. tick stops the
 * emote once any cancel condition holds. apply runs per rendered player state: it takes the emote
 * either from this local state or from ClientStyles playback data for other entities, then blends
 * an EmotePose into the model weighted by the fade envelope.
 */
package com.zaltarel.client.emote;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.visual.FakePlayerVisual;
import com.zaltarel.client.network.ClientStyles;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.LivingVisualState;

import net.minecraft.class_10055;
import net.minecraft.class_310;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_638;
import net.minecraft.class_746;

public final class EmoteController {
    /**
     * Null means idle; age, tick and apply all treat null as "nothing playing".
     */
    private static Emote active;
    /**
     * AnimationClock.seconds() at the moment play ran; elapsed time is measured from here.
     */
    private static double started;
    /**
     * The world reference at start; tick stops the emote as soon as the client holds a different
     * world object.
     */
    private static class_638 world;
    /**
     * Baseline of the player's field_6235, refreshed every tick; any rise above it cancels the
     * emote.
     */
    private static int hurtAtStart;
    /**
     * Incremented by every play and by each stop that ends an active emote, so a caller can detect
     * changes by comparing values.
     */
    private static long revision;

    private EmoteController() {}

    public static Emote active() { return active; }
    public static long revision() { return revision; }

    /**
     * Clamped at zero so a clock reading earlier than started never yields a negative age.
     */
    public static double age() {
        return active == null ? 0 : Math.max(0, AnimationClock.seconds() - started);
    }

    /**
     * Does nothing without a player or world or while masterEnabled is off; otherwise replaces any
     * running emote and restarts its timing.
     */
    public static void play(Emote emote) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) return;
        if (!ZaltaRelClient.config().masterEnabled) return;
        active = emote;
        started = AnimationClock.seconds();
        world = client.field_1687;
        hurtAtStart = client.field_1724.field_6235;
        revision++;
    }

    public static void stop() {
        if (active != null) revision++;
        active = null;
        world = null;
    }

    public static void tick(class_310 client) {
        if (active == null) return;
        class_746 player = client.field_1724;
        BubblesConfig config = ZaltaRelClient.config();
        // Duration is stored in ticks and compared in seconds, e.g. 60 ticks gives 3.0 s; movement
        // cancels only when cancelOnMove is set and method_37268 of method_18798 exceeds 0.003.
        if (client.field_1687 != world || player == null
                || !config.masterEnabled
                || !player.method_5805()
                || player.method_5765()
                || player.method_6128()
                || player.method_5681()
                || player.field_6252
                || player.method_6115()
                || player.field_6235 > hurtAtStart
                || AnimationClock.seconds() - started >= config.emotes.durationTicks / 20.0
                || (config.emotes.cancelOnMove && player.method_18798().method_37268() > 0.003)) {
            stop();
        }
        // Runs even after a stop, so the next tick compares against the latest field_6235 and only
        // a rise between consecutive ticks counts.
        if (player != null) hurtAtStart = player.field_6235;
    }

    public static void apply(class_591 model, class_10055 state) {
        class_310 client = class_310.method_1551();
        BubblesConfig config = ZaltaRelClient.config();
        FakePlayerVisual.Dummy fake = FakePlayerVisual.entity();
        // States whose bubblesGhost is zero or more are left untouched.
        if (client.field_1724 == null || !config.masterEnabled
                || ((LivingVisualState) state).bubblesGhost() >= 0) {
            return;
        }

        Emote emote;
        float localAge;
        float localDuration;
        int localSpeed;

        // The local player, and the fake dummy when mirrorFake is set, use the local emote with
        // config duration and speed; any other entity uses its remote playback or is skipped.
        if (state.field_53528 == client.field_1724.method_5628()
                || (config.emotes.mirrorFake && fake != null && state.field_53528 == fake.method_5628())) {
            if (active == null) return;
            emote = active;
            localAge = (float)age();
            localDuration = config.emotes.durationTicks / 20.0f;
            localSpeed = config.emotes.speed;
        } else {
            ClientStyles.Playback remote = ClientStyles.playback(state.field_53528);
            if (remote == null) return;
            emote = remote.emote();
            localAge = remote.age();
            localDuration = remote.duration();
            localSpeed = remote.speed();
        }

        float fade = EmotePose.envelope(localAge, localDuration);
        // A zero fade means before start or past the end, so the model keeps its normal pose.
        if (fade <= 0) return;
        // Speed acts as a percentage of playback rate: speed 150 at 2.0 s samples the pose at 3.0
        // s.
        EmotePose pose = EmotePose.sample(emote, localAge * localSpeed / 100.0);
        pose(model.field_3398, pose.headPitch(), 0, pose.headRoll(), fade);
        pose(model.field_3391, pose.bodyPitch(), 0, pose.bodyRoll(), fade);
        pose(model.field_3401, pose.rightPitch(), pose.rightYaw(), pose.rightRoll(), fade);
        pose(model.field_27433, pose.leftPitch(), pose.leftYaw(), pose.leftRoll(), fade);
        pose(model.field_3392, pose.rightLeg(), 0, 0, fade);
        pose(model.field_3397, pose.leftLeg(), 0, 0, fade);
        // The scaled lift is added to field_3656 of all six parts so the whole body shifts
        // together.
        float lift = pose.lift() * fade;
        model.field_3398.field_3656 += lift;
        model.field_3391.field_3656 += lift;
        model.field_3401.field_3656 += lift;
        model.field_27433.field_3656 += lift;
        model.field_3392.field_3656 += lift;
        model.field_3397.field_3656 += lift;
    }

    /**
     * Linear blend toward the target: w 1 replaces the angle, w 0 keeps it; current 0, target
     * -2.65, w .5 gives -1.325.
     */
    private static void pose(class_630 part, float pitch, float yaw, float roll, float w) {
        part.field_3654 += (pitch - part.field_3654) * w;
        part.field_3675 += (yaw - part.field_3675) * w;
        part.field_3674 += (roll - part.field_3674) * w;
    }
}
