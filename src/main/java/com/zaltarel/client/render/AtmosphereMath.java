package com.zaltarel.client.render;

/** Small deterministic formulas used by atmosphere rendering. */
public final class AtmosphereMath {

    private AtmosphereMath() {}

    /** Fog start as a small fraction of the view distance, kept between 2 and 8 blocks. */
    public static float fogStart(float renderDistance) {
        return Math.max(2f, Math.min(8f, renderDistance * 0.015f));
    }

    public static float fogEnd(float renderDistance, float density, float cameraY,
                               float layerY, boolean infinite) {
        float d = Math.max(0f, Math.min(1f, density));
        // Density near the layer is kept in full. It falls toward 65% as the camera rises, with
        // the altitude factor dropping by a factor of e every 80 blocks above the layer.
        float altitude = infinite ? 1f : (float) Math.exp(-Math.max(0f, cameraY - layerY) / 80f);
        d *= 0.65f + 0.35f * altitude;

        // Lower density pushes the fog end further out.
        float maximumRadius = Math.max(16f, renderDistance);
        // The 1e-4 floor avoids dividing by zero at density 0, which gives a very distant end.
        // Render distance 256 at full density: 3.84 + 256 / 0.8 = 323.84.
        return fogStart(renderDistance) + maximumRadius / Math.max(1e-4f, d * 0.8f);
    }

    /**
     * Rounds the yaw and turns it half round, into [-180, 180): RainbowRibbon's angle puts the
     * arc ahead of the camera at yaw + 180.
     */
    public static int rainbowFacing(float yaw) {
        return Math.floorMod(Math.round(yaw), 360) - 180;
    }

    public static float smoothstep(float t) {
        t = Math.max(0f, Math.min(1f, t));
        return t * t * (3f - 2f * t);
    }
}
