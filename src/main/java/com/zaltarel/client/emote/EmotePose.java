/*
 * Holds one target body pose as thirteen values for head, body, arms, legs and lift. sample builds
 * the pose for an emote at a given playback time from sine waves. envelope gives a 0 to 1 weight
 * that fades the pose in and out. The controller blends the sampled values into the model using
 * that weight.
 */
package com.zaltarel.client.emote;

public record EmotePose(float headPitch, float headRoll, float bodyPitch, float bodyRoll,
                        float rightPitch, float rightYaw, float rightRoll,
                        float leftPitch, float leftYaw, float leftRoll,
                        float rightLeg, float leftLeg, float lift) {

    public static EmotePose sample(Emote emote, double seconds) {
        // fast repeats every 2π/5 ≈ 1.26 s and slow every ≈ 2.51 s; at 0.314 s fast ≈ 1, so WAVE's
        // right roll is -.4 + .35 = -.05.
        float fast = (float)Math.sin(seconds * 5.0), fastCos = (float)Math.cos(seconds * 5.0);
        float slow = (float)Math.sin(seconds * 2.5);
        return switch (emote) {
            case WAVE -> new EmotePose(0, .08f, 0, 0, -2.65f, 0, -.4f + fast * .35f, 0, 0, 0, 0, 0, 0);
            case BOW -> new EmotePose(.24f, 0, .65f + .1f * slow, 0, -.28f, 0, .13f, -.28f, 0, -.13f, 0, 0, 0);
            case CLAP -> new EmotePose(0, 0, 0, 0, -1.3f, -.25f - fastCos * .15f, -.58f + fastCos * .2f,
                    -1.3f, .25f + fastCos * .15f, .58f - fastCos * .2f, 0, 0, 0);
            case CHEER -> new EmotePose(-.18f, 0, 0, .05f * fast, -2.75f, 0, -.35f + fast * .1f,
                    -2.75f, 0, .35f - fast * .1f, 0, 0, -Math.abs(fast) * .6f);
            case DANCE -> new EmotePose(0, .14f * fast, 0, .13f * fast, -.9f + .7f * fast, 0, -.55f,
                    -.9f - .7f * fast, 0, .55f, .45f * fast, -.45f * fast, -Math.abs(fastCos) * .4f);
            // tanh(fast * 5) squashes the sine into near-flat ±1 steps, e.g. fast .5 gives ≈ .987,
            // producing abrupt snaps instead of smooth swings.
            case ROBOT -> { float beat = (float)Math.tanh(fast * 5); yield new EmotePose(0, 0, 0, beat * .06f, -1.57f, beat * .5f, 0, -.5f - beat * .5f, 0, 1, .12f * beat, -.12f * beat, 0); }
            case SHUFFLE -> new EmotePose(0, 0, .06f, .08f * fast, -.55f - .45f * fast, 0, -.1f,
                    -.55f + .45f * fast, 0, .1f, .75f * fast, -.75f * fast, -Math.abs(fastCos) * .5f);
            case SALUTE -> new EmotePose(-.06f, 0, 0, 0, -2.4f, -.75f, -.35f, 0, 0, 0, 0, 0, 0);
            case FACEPALM -> new EmotePose(.32f, .12f, 0, 0, -2.0f, -.58f, -.45f, 0, 0, 0, 0, 0, 0);
            case SHRUG -> new EmotePose(0, .2f * slow, 0, 0, -.4f, -.6f, -1.1f, -.4f, .6f, 1.1f, 0, 0, 0);
            case THINK -> new EmotePose(.2f, -.14f, 0, 0, -1.8f, -.7f, -.35f, -.5f, .3f, .2f, 0, 0, 0);
            case HEART -> new EmotePose(.1f, 0, 0, 0, -1.7f, -.65f, -.38f, -1.7f, .65f, .38f, 0, 0, 0);
            case T_POSE -> new EmotePose(0, 0, 0, 0, 0, 0, -1.57f, 0, 0, 1.57f, 0, 0, 0);
            case POINT -> new EmotePose(0, 0, 0, 0, -1.57f, 0, 0, 0, 0, 0, 0, 0, 0);
            case STRETCH -> new EmotePose(-.2f, .1f * slow, -.12f, .1f * slow, -3.02f, 0, -.14f, -3.02f, 0, .14f, 0, 0, 0);
            case VICTORY -> new EmotePose(-.15f, 0, 0, .08f, -2.7f + .1f * slow, 0, -.65f, -.4f, 0, .4f, .12f, -.12f, 0);
        };
    }

    public static float envelope(float age, float duration) {
        // Non-finite input or a duration of zero or less gives weight 0, so the pose is never
        // applied.
        if (!Float.isFinite(age) || !Float.isFinite(duration) || duration <= 0) return 0;
        // Fades in over the first .24 s and out over the last .30 s.
        float in = Math.clamp(age / .24f, 0, 1);
        float out = Math.clamp((duration - age) / .30f, 0, 1);
        in = in * in * (3 - 2 * in);
        out = out * out * (3 - 2 * out);
        return in * out;
    }
}
