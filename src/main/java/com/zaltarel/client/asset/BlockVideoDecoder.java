/*
 * Turns a source video into a BlockVideoClip of at most 192 frames at a constant 24 FPS, scaled so
 * its longer side is at most 192 pixels. It checks the container with BlockVideoClip.container,
 * opens the file with FFmpeg through JavaCV and asks for RGBA output, then resamples by time. Each
 * decoded picture is repeated into every 24 FPS slot before the next picture's timestamp, and the
 * last picture is held for its own duration. Progress goes to the caller's consumer as a
 * percentage of MAX_FRAMES, and the run is bounded by a time limit, a decoded-frame limit and
 * thread interruption.
 */
package com.zaltarel.client.asset;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.function.IntConsumer;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;

public final class BlockVideoDecoder {
    private BlockVideoDecoder() {
    }

    public static BlockVideoClip decode(Path source, IntConsumer progress) throws Exception {
        String format = BlockVideoClip.container(source);
        long started = System.nanoTime();
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(source.toFile())) {
            grabber.setFormat(format);
            // Limits FFmpeg to the file protocol while reading this source.
            grabber.setOption("protocol_whitelist", "file");
            grabber.setVideoOption("threads", "2");
            grabber.setAudioChannels(0);
            grabber.setPixelFormat(26); // AV_PIX_FMT_RGBA
            grabber.start();

            int sw = grabber.getImageWidth();
            int sh = grabber.getImageHeight();
            // Besides the 4096 limit per side, the total is capped at 4096 × 2304 pixels.
            if (sw < 1 || sh < 1 || sw > 4096 || sh > 4096 || (long) sw * sh > 4096L * 2304L)
                throw new IOException("Use a video no larger than 4K");
            // Only downscales: a 1920 × 1080 source gives scale 0.1 and 192 × 108 output, while a
            // 160 × 120 source keeps scale 1.
            double scale = Math.min(1, BlockVideoClip.SIZE / (double) Math.max(sw, sh));
            int width = Math.max(1, (int) Math.round(sw * scale));
            int height = Math.max(1, (int) Math.round(sh * scale));
            // The grabber is asked for the target size; the frame check further down rejects any
            // frame that arrives at another size.
            grabber.setImageWidth(width);
            grabber.setImageHeight(height);

            ByteArrayOutputStream output = new ByteArrayOutputStream(width * height * 4 * BlockVideoClip.MAX_FRAMES);
            byte[] previous = null;
            long firstTimestamp = -1;
            int output_count = 0;
            int decoded_frames = 0;
            double previousTimestamp = -1;
            // A missing or non-positive rate falls back to 24. It only sets the step used to
            // separate repeated timestamps and the length of the last frame.
            double nativeFrameRate = grabber.getFrameRate();
            if (!Double.isFinite(nativeFrameRate) || nativeFrameRate <= 0) nativeFrameRate = BlockVideoClip.FPS;
            while (output_count < BlockVideoClip.MAX_FRAMES) {
                if (Thread.currentThread().isInterrupted() || System.nanoTime() - started > 45_000_000_000L)
                    throw new IOException("Video preparation timed out");
                Frame frame = grabber.grabImage();
                if (frame == null) break;
                if (++decoded_frames > 8192) throw new IOException("Unusual video frame rate");
                if (firstTimestamp < 0) firstTimestamp = grabber.getTimestamp();
                // Timestamps are in microseconds and counted from the first frame, so a stream
                // that starts late still begins at 0 s.
                double time = Math.max(0, (grabber.getTimestamp() - firstTimestamp) / 1_000_000.0);
                // Keeps times strictly increasing: a duplicate or earlier timestamp is moved one
                // native frame after the previous one.
                if (time <= previousTimestamp) time = previousTimestamp + 1.0 / nativeFrameRate;
                previousTimestamp = time;
                // A previous decoded picture fills every output slot up to the
                // next source timestamp, preserving slow clips at 24 FPS.
                while (previous != null && output_count < BlockVideoClip.MAX_FRAMES && output_count / (double) BlockVideoClip.FPS < time - 0.00001) {
                    output.write(previous);
                    output_count++;
                }
                // Example: with pictures at 0 s and 0.1 s, the second arrival writes the first
                // picture into slots 0, 1 and 2, because 3 / 24 = 0.125 is not below 0.1. Reaching
                // 192 here stops decoding before the new picture is copied.
                if (output_count >= BlockVideoClip.MAX_FRAMES) break;
                // Only byte buffers at exactly the requested size are accepted, so the row copy
                // below stays within the expected width.
                if (!(frame.image[0] instanceof ByteBuffer data) || frame.imageWidth != width || frame.imageHeight != height)
                    throw new IOException("Unsupported decoded frame");
                previous = new byte[width * height * 4];
                for (int row = 0; row < height; row++) {
                    // Rows are copied one at a time because imageStride can exceed width × 4. The
                    // duplicate gives each row its own position without moving the frame's buffer.
                    ByteBuffer source_row = data.duplicate();
                    source_row.position(row * frame.imageStride);
                    source_row.get(previous, row * width * 4, width * 4);
                }
                progress.accept(output_count * 100 / BlockVideoClip.MAX_FRAMES);
            }
            // Example: a one-picture GIF at 0 s with a native rate of 24 gives max(0 + 1/24, 1/24)
            // = 1/24 s, so exactly one frame is written.
            if (previous != null) {
                double clipSeconds = Math.min(8, Math.max(previousTimestamp + 1.0 / nativeFrameRate, 1.0 / BlockVideoClip.FPS));
                // Hold the last picture for its own duration; the loop never exceeds 8 s.
                while (output_count < BlockVideoClip.MAX_FRAMES
                        && output_count / (double) BlockVideoClip.FPS < clipSeconds) {
                    output.write(previous);
                    output_count++;
                }
            }
            if (output_count == 0) throw new IOException("Video has no readable frames");
            return new BlockVideoClip(width, height, output_count, output.toByteArray());
        }
    }
}
