/*
 * Packs every frame of a BlockVideoClip into one ARGB atlas, downscaling so each frame's longer
 * side is at most 128 px. build lays frames out row by row in a near-square grid and fills each
 * tile by bilinear sampling of the clip's RGBA bytes, adding a 1 px border that repeats the tile's
 * edge pixels. Layout maps a playback time to a frame index and a frame to texture coordinates
 * covering the tile interior without its border.
 */
package com.zaltarel.client.asset;

public record ParticleVideoAtlas(ParticleVideoAtlas.Layout layout, int[] argb) {
    public static final int TILE_SIZE = 128;

    /**
     * width and height are the tile size after downscaling, not the clip size; frames/columns/rows
     * describe the grid.
     */
    public record Layout(int width, int height, int frames, int columns, int rows) {
        public int atlasWidth() {
            // Each tile takes 2 extra pixels for its border: 4 columns of 128-px tiles give 520.
            return columns * (width + 2);
        }

        public int atlasHeight() {
            return rows * (height + 2);
        }

        /** Uses a fixed 24 fps particle clock, looping over the frames. */
        public int frameAt(double seconds) {
            if (!Double.isFinite(seconds)) return 0;
            // Example with 30 frames: 2.5 s is tick 60, frame 0; -0.1 s is tick -3, and floorMod
            // gives frame 27. Non-finite times return frame 0.
            return Math.floorMod((long) Math.floor(seconds * 24.0), frames);
        }

        public float u0(int frame) {
            // The column is frame % columns and the +1 skips the left border: width 128, 4
            // columns, frame 5 gives 131/520.
            return (frame % columns * (width + 2) + 1.0f) / atlasWidth();
        }

        public float u1(int frame) {
            return (frame % columns * (width + 2) + 1.0f + width) / atlasWidth();
        }

        public float v0(int frame) {
            // The row is frame / columns, with the +1 skipping the top border.
            return (frame / columns * (height + 2) + 1.0f) / atlasHeight();
        }

        public float v1(int frame) {
            return (frame / columns * (height + 2) + 1.0f + height) / atlasHeight();
        }

        public float widthScale() {
            // Aspect relative to the longer side: a 128×72 tile gives width 1.0 and height 0.5625.
            return (float) width / Math.max(width, height);
        }

        public float heightScale() {
            return (float) height / Math.max(width, height);
        }
    }

    public static ParticleVideoAtlas build(BlockVideoClip clip) {
        // Capped at 1 so small clips are never enlarged: 1920×1080 scales by 0.0667 to 128×72.
        double downscale = Math.min(1.0, TILE_SIZE / (double) Math.max(clip.width(), clip.height()));
        int tileWidth = Math.max(1, (int) Math.round(clip.width() * downscale));
        int tileHeight = Math.max(1, (int) Math.round(clip.height() * downscale));
        // Example: 30 frames give 6 columns and (30 + 5) / 6 = 5 rows.
        int columns = (int) Math.ceil(Math.sqrt(clip.frames()));
        Layout layout = new Layout(tileWidth, tileHeight, clip.frames(), columns,
                (clip.frames() + columns - 1) / columns);
        int[] texture = new int[layout.atlasWidth() * layout.atlasHeight()];

        for (int frame = 0; frame < clip.frames(); frame++) {
            int originX = frame % columns * (tileWidth + 2);
            int originY = frame / columns * (tileHeight + 2);
            // Runs from -1 to the tile size to include the border; clamping makes border pixels
            // repeat the nearest edge pixel.
            for (int y = -1; y <= tileHeight; y++) {
                for (int x = -1; x <= tileWidth; x++) {
                    int clampedX = Math.clamp(x, 0, tileWidth - 1);
                    int clampedY = Math.clamp(y, 0, tileHeight - 1);
                    // Maps the tile pixel centre back into source space, clamped to the source
                    // range.
                    double sourceX = Math.max(0.0, Math.min(clip.width() - 1,
                            (clampedX + 0.5) * clip.width() / tileWidth - 0.5));
                    double sourceY = Math.max(0.0, Math.min(clip.height() - 1,
                            (clampedY + 0.5) * clip.height() / tileHeight - 0.5));
                    int x0 = (int) sourceX;
                    int y0 = (int) sourceY;
                    // At the last column or row both neighbours are the same pixel, so
                    // interpolation stays in bounds.
                    int x1 = Math.min(x0 + 1, clip.width() - 1);
                    int y1 = Math.min(y0 + 1, clip.height() - 1);

                    int color = 0;
                    for (int channel = 0; channel < 4; channel++) {
                        double topLeft = sample(clip, frame, x0, y0, channel);
                        double topRight = sample(clip, frame, x1, y0, channel);
                        double bottomLeft = sample(clip, frame, x0, y1, channel);
                        double bottomRight = sample(clip, frame, x1, y1, channel);
                        double top = topLeft * (1.0 - (sourceX - x0)) + topRight * (sourceX - x0);
                        double bottom = bottomLeft * (1.0 - (sourceX - x0)) + bottomRight * (sourceX - x0);
                        int value = (int) Math.round(top * (1.0 - (sourceY - y0)) + bottom * (sourceY - y0));
                        // Clip bytes are R, G, B, A; they land at shifts 16, 8, 0 and 24 to form
                        // ARGB.
                        int shift = channel == 3 ? 24 : (2 - channel) * 8;
                        color |= value << shift;
                    }
                    // The +1 undoes the loop's start at -1.
                    texture[(originY + y + 1) * layout.atlasWidth() + originX + x + 1] = color;
                }
            }
        }
        return new ParticleVideoAtlas(layout, texture);
    }

    private static int sample(BlockVideoClip clip, int frame, int x, int y, int channel) {
        // The clip stores frames one after another, rows top to bottom, four bytes per pixel; the
        // mask gives 0–255.
        return clip.rgba()[((frame * clip.height() + y) * clip.width() + x) * 4 + channel] & 255;
    }
}
