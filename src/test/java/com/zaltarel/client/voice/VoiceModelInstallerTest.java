/*
 * Builds model archives in memory and feeds them to VoiceModelInstaller.ensureInstalled through a
 * stream opener. An archive whose size and SHA-256 match the spec is unpacked into root/<name> and
 * passes installed(). A wrong digest is refused, and so is an entry whose path climbs out of the
 * model folder. After either refusal no model folder and no stray file is left.
 */
package com.zaltarel.client.voice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VoiceModelInstallerTest {
    /**
     * Each archive entry's content is its own relative path, so a read-back file can be checked
     * against its name.
     */
    static final List<String> FILES = List.of("am/final.mdl", "conf/model.conf", "conf/mfcc.conf", "graph/Gr.fst", "graph/HCLr.fst",
            "graph/phones/word_boundary.int", "graph/disambig_tid.int", "ivector/final.ie", "ivector/final.dubm", "ivector/final.mat",
            "ivector/global_cmvn.stats", "ivector/online_cmvn.conf", "ivector/splice.conf");
    @TempDir Path root;

    /**
     * Puts every FILES entry under directory/ with its name as content. When extra is not null it
     * is added as one more empty entry after them, which lets a test slip in a path that escapes
     * the folder.
     */
    static byte[] zip(String directory, String extra) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : FILES) {
                zip.putNextEntry(new ZipEntry(directory + "/" + name));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
            }
            if (extra != null) zip.putNextEntry(new ZipEntry(extra));
        }
        return bytes.toByteArray();
    }

    static VoiceModelInstaller.ModelSpec spec(byte[] archive) throws Exception {
        // Size and SHA-256 hex come from the very bytes that will be served, so they disagree only
        // when a test swaps in another expected digest.
        return new VoiceModelInstaller.ModelSpec("model-small", archive.length, HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(archive)));
    }

    @Test
    void archiveWithTheRightChecksumIsInstalled() throws Exception {
        byte[] archive = zip("model-small", null);
        // The progress listener ignores phase, done and total, the boolean supplier always answers
        // false, and each call to the opener gets a fresh stream over the same bytes.
        Path target = VoiceModelInstaller.ensureInstalled(root, spec(archive), (phase, done, total) -> {}, () -> false, () -> new ByteArrayInputStream(archive));
        assertEquals(root.resolve("model-small"), target);
        assertTrue(VoiceModelInstaller.installed(target));
        assertEquals("am/final.mdl", Files.readString(target.resolve("am/final.mdl")));
    }

    @Test
    void checksumMismatchAndEntryOutsideTheModelFolderAreRefused() throws Exception {
        byte[] archive = zip("model-small", null);
        // The size still matches, so only the checksum comparison can reject this spec.
        VoiceModelInstaller.ModelSpec wrong = new VoiceModelInstaller.ModelSpec("model-small", archive.length, "00".repeat(32));
        IOException mismatch = assertThrows(IOException.class, () -> VoiceModelInstaller.ensureInstalled(root, wrong, (p, d, t) -> {}, () -> false, () -> new ByteArrayInputStream(archive)));
        assertEquals("Model archive checksum mismatch", mismatch.getMessage());

        // From root, model-small/../../evil.txt resolves to root's parent. The checksum is correct
        // here, so only the entry-path check can refuse it.
        byte[] escaping = zip("model-small", "model-small/../../evil.txt");
        IOException unsafe = assertThrows(IOException.class, () -> VoiceModelInstaller.ensureInstalled(root, spec(escaping), (p, d, t) -> {}, () -> false, () -> new ByteArrayInputStream(escaping)));
        assertEquals("Unsafe model archive entry", unsafe.getMessage());
        // Neither refusal may leave a partly unpacked model folder behind.
        assertFalse(Files.exists(root.resolve("model-small")));
        assertFalse(Files.exists(root.getParent().resolve("evil.txt")));
    }
}
