package com.zaltarel.client.asset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Java2DFrameConverter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zaltarel.network.GraffitiProtocol;

class ImportDecodersTest {
    @TempDir Path dir;

    static BufferedImage noise(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        java.util.Random random = new java.util.Random(7);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, random.nextInt());
        return image;
    }

    static byte[] png(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Test
    void particleImageIsNormalisedTo256PngAndOtherFilesAreRefused() throws Exception {
        Path jpg = dir.resolve("photo.jpg");
        BufferedImage wide = new BufferedImage(1000, 500, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(wide, "jpg", jpg.toFile());
        BufferedImage result = ImageIO.read(new ByteArrayInputStream(ParticlePng.normalize(jpg)));
        assertEquals(256, result.getWidth());
        assertEquals(256, result.getHeight());
        assertEquals(0, result.getRGB(128, 10) >>> 24);
        assertEquals(255, result.getRGB(128, 128) >>> 24);

        Path text = Files.writeString(dir.resolve("notes.png"), "not an image at all, just text");
        assertThrows(ParticlePng.UnsupportedFormatException.class, () -> ParticlePng.normalize(text));
    }

    @Test
    void graffitiImageIsEncodedWithinTheProtocolLimit() throws Exception {
        byte[] encoded = GraffitiImage.encode(png(noise(256, 256)));
        assertTrue(GraffitiProtocol.validImage(encoded));
        assertTrue(encoded.length <= GraffitiProtocol.MAX_BYTES);
        assertThrows(java.io.IOException.class, () -> GraffitiImage.encode(png(noise(300, 10))));
    }

    /** One second of Matroska video at 12 FPS: a bar growing across the frame. */
    static Path video(Path video, int width, int height) throws Exception {
        try (FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(video.toFile(), width, height);
             Java2DFrameConverter converter = new Java2DFrameConverter()) {
            recorder.setFormat("matroska");
            recorder.setFrameRate(12);
            recorder.start();
            for (int i = 0; i < 12; i++) {
                BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
                frame.getGraphics().fillRect(0, 0, 10 * i + 10, height);
                recorder.record(converter.convert(frame));
            }
        }
        return video;
    }

    @Test
    void shortVideoIsDecodedToFramesAt24Fps() throws Exception {
        Path video = video(dir.resolve("clip.mkv"), 320, 240);
        BlockVideoClip clip = BlockVideoDecoder.decode(video, progress -> {});
        assertEquals(192, clip.width());
        assertEquals(144, clip.height());
        // One second of source at 24 FPS; the container's millisecond timestamps may add a frame.
        assertTrue(Math.abs(clip.frames() - 24) <= 1, "frames: " + clip.frames());
        BlockVideoClip stored = BlockVideoClip.read(BlockVideoClip.store(dir.resolve("store"), clip));
        assertEquals(clip.frames(), stored.frames());

        Path fake = Files.writeString(dir.resolve("fake.mp4"), "0123456789abcdef");
        assertThrows(java.io.IOException.class, () -> BlockVideoDecoder.decode(fake, progress -> {}));
    }
}
