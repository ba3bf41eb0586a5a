package com.zaltarel.client.audio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class HitSoundDecoderTest {
    @TempDir Path dir;

    public static short[] tone(int rate, double seconds) {
        short[] samples = new short[(int) (rate * seconds)];
        for (int i = 0; i < samples.length; i++) samples[i] = (short) (8000 * Math.sin(i * 2 * Math.PI * 440 / rate));
        return samples;
    }

    /** A 440 Hz mono 16-bit WAV at 22050 Hz of that length. */
    public static Path wav(Path wav, double seconds) throws IOException {
        short[] samples = tone(22050, seconds);
        byte[] bytes = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) { bytes[2 * i] = (byte) samples[i]; bytes[2 * i + 1] = (byte) (samples[i] >> 8); }
        AudioFormat format = new AudioFormat(22050, 16, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(bytes), format, samples.length), AudioFileFormat.Type.WAVE, wav.toFile());
        return wav;
    }

    @Test
    void wavIsDecodedAndCappedAtFiveSeconds() throws Exception {
        Path wav = wav(dir.resolve("hit.wav"), 7);
        HitSoundDecoder.Pcm pcm = HitSoundDecoder.decode(wav);
        assertEquals(5.0, pcm.seconds(), 1e-9);
        assertTrue(pcm.trimmed());

        Path ogg = Files.copy(wav, dir.resolve("hit.ogg"));
        assertThrows(IOException.class, () -> HitSoundDecoder.decode(ogg));
    }

    /** A 440 Hz mono MP3 of that length, encoded with FFmpeg. */
    public static Path mp3(Path mp3, double seconds) throws Exception {
        try (FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(mp3.toFile(), 1)) {
            recorder.setFormat("mp3");
            recorder.setAudioCodec(avcodec.AV_CODEC_ID_MP3);
            recorder.setSampleRate(44100);
            recorder.start();
            recorder.recordSamples(44100, 1, ShortBuffer.wrap(tone(44100, seconds)));
        }
        return mp3;
    }

    @Test
    void mp3IsDecodedToPcm() throws Exception {
        HitSoundDecoder.Pcm pcm = HitSoundDecoder.decode(mp3(dir.resolve("totem.mp3"), 2));
        assertEquals(44100, pcm.format().getSampleRate());
        assertEquals(2.0, pcm.seconds(), 0.1);
        assertFalse(pcm.trimmed());
    }
}
