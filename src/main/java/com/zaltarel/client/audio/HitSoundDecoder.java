/*
 * Turns an MP3 or WAV file, chosen by extension, into at most five seconds of signed 16-bit
 * little-endian PCM at the source's own rate and channel count. decode checks the size and
 * dispatches; mp3 decodes frame by frame with JLayer, wav converts through javax.sound.sampled,
 * and both validate the format and set trimmed when audio was cut. result packs the bytes into a
 * read-only direct buffer.
 */
package com.zaltarel.client.audio;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Path;
import java.util.Locale;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;

/** Decodes local files into bounded signed 16-bit little-endian PCM without mixer resampling. */
public final class HitSoundDecoder {
    /**
     * 16 × 1,048,576 = 16,777,216 bytes.
     */
    public static final int MAX_BYTES = 16 * 1_048_576;
    public static final int MAX_SECONDS = 5;

    public record Pcm(ByteBuffer samples, AudioFormat format, boolean trimmed) {
        public double seconds() {
            // Bytes per second is frame rate times frame size; at 44,100 Hz stereo that is
            // 176,400, so 88,200 remaining bytes give 0.5 s.
            return samples.remaining() / (format.getFrameRate() * format.getFrameSize());
        }
    }

    private HitSoundDecoder() {}

    public static Pcm decode(Path path) throws java.io.IOException {
        long bytes = java.nio.file.Files.size(path);
        // Empty files are rejected along with oversized ones.
        if (bytes <= 0 || bytes > MAX_BYTES) {
            throw new java.io.IOException("File must be between 1 byte and 16 MiB");
        }
        String name = path.getFileName().toString().toLowerCase(Locale.ROOT);
        try (var in = new java.io.BufferedInputStream(java.nio.file.Files.newInputStream(path))) {
            if (name.endsWith(".mp3")) return mp3(in, bytes);
            if (name.endsWith(".wav")) return wav(in);
            throw new java.io.IOException("Choose MP3 or WAV");
        }
    }

    private static Pcm mp3(java.io.BufferedInputStream in, long fileBytes) throws java.io.IOException {
        // mark and reset let the first ten bytes be inspected and still be read by Bitstream.
        in.mark(10);
        byte[] head = in.readNBytes(10);
        in.reset();
        if (head.length == 10 && head[0] == 'I' && head[1] == 'D' && head[2] == '3') {
            int tag = 0;
            // ID3 header bytes 6 to 9 hold the tag size in 7 bits each; a set high bit is
            // rejected. For 00 00 02 01 the size is 2 << 7 | 1 = 257.
            for (int i = 6; i < 10; i++) {
                if ((head[i] & 0x80) != 0) throw new java.io.IOException("Invalid ID3 size");
                tag = tag << 7 | head[i];
            }
            // The tag must fit in the file after the 10-byte header.
            if (tag > fileBytes - 10) throw new java.io.IOException("Truncated ID3 tag");
        }

        Bitstream bits = new Bitstream(in);
        Decoder decoder = new Decoder();
        var pcm = new ByteArrayOutputStream();
        int rate = 0, channels = 0, limit = 0;
        boolean trimmed = false;
        try {
            for (Header header; (header = bits.readFrame()) != null;) {
                SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bits);
                // The first frame fixes rate, channels and the byte limit; 44,100 Hz stereo gives
                // 44,100 × 2 × 2 × 5 = 882,000 bytes.
                if (rate == 0) {
                    rate = output.getSampleFrequency();
                    channels = output.getChannelCount();
                    validateFormat(rate, channels);
                    limit = rate * channels * Short.BYTES * MAX_SECONDS;
                }
                if (rate != output.getSampleFrequency() || channels != output.getChannelCount()) {
                    throw new java.io.IOException("Audio format changed inside MP3");
                }
                short[] samples = output.getBuffer();
                // The frame's samples, clipped to what still fits under the limit.
                int count = Math.min(output.getBufferLength(), (limit - pcm.size()) / Short.BYTES);
                for (int i = 0; i < count; i++) { // PCM WAV byte order is little-endian.
                    pcm.write(samples[i] & 0xff);
                    pcm.write((samples[i] >>> 8) & 0xff);
                }
                bits.closeFrame();
                // Filling the limit ends decoding and marks the clip trimmed.
                if (pcm.size() >= limit) {
                    trimmed = true;
                    break;
                }
            }
        } catch (JavaLayerException e) {
            throw new java.io.IOException("Invalid MP3 audio", e);
        } finally {
            try { bits.close(); } catch (BitstreamException ignored) {}
        }
        // Also covers a stream with no readable frames, where rate and channels are still 0.
        if (pcm.size() == 0) throw new java.io.IOException("No audio frames");
        return result(pcm.toByteArray(), new AudioFormat(rate, 16, channels, true, false), trimmed);
    }

    private static Pcm wav(java.io.InputStream in) throws java.io.IOException {
        try (var original = AudioSystem.getAudioInputStream(in)) {
            AudioFormat source = original.getFormat();
            validateFormat(source.getSampleRate(), source.getChannels());
            // Only the encoding changes; rate and channels stay as validated.
            AudioFormat format = new AudioFormat(source.getSampleRate(), 16,
                    source.getChannels(), true, false);
            try (var stream = AudioSystem.getAudioInputStream(format, original)) {
                int limit = (int) format.getSampleRate() * format.getFrameSize() * MAX_SECONDS;
                // Reading one frame past the limit shows whether more audio followed, which sets
                // trimmed.
                byte[] data = stream.readNBytes(limit + format.getFrameSize());
                // Rounded down to whole frames: 10 bytes with a 4-byte frame keep 8.
                int length = Math.min(limit, data.length) / format.getFrameSize() * format.getFrameSize();
                if (length == 0) throw new java.io.IOException("No audio samples");
                return result(java.util.Arrays.copyOf(data, length), format, data.length > limit);
            }
        } catch (UnsupportedAudioFileException | IllegalArgumentException e) {
            throw new java.io.IOException("Unsupported WAV audio", e);
        }
    }

    private static void validateFormat(float rate, int channels) throws java.io.IOException {
        // Non-finite rates, rates outside 8,000–96,000 Hz and anything but one or two channels are
        // rejected.
        if (!Float.isFinite(rate) || rate < 8000 || rate > 96000 || channels < 1 || channels > 2) {
            throw new java.io.IOException("Audio must be mono or stereo, 8–96 kHz");
        }
    }

    private static Pcm result(byte[] data, AudioFormat format, boolean trimmed) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length).order(ByteOrder.LITTLE_ENDIAN);
        // flip leaves position 0 and limit at the data length, so remaining() equals the PCM size
        // used by seconds().
        buffer.put(data).flip();
        return new Pcm(buffer.asReadOnlyBuffer(), format, trimmed);
    }
}
