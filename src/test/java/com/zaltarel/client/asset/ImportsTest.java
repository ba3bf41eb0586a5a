package com.zaltarel.client.asset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zaltarel.client.ClientHarness;
import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.audio.CustomHitSound;
import com.zaltarel.client.audio.CustomTotemSound;
import com.zaltarel.client.audio.HitSoundDecoderTest;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesHomeScreen;
import com.zaltarel.client.render.MenuShatter;

/** Files a user drops on the home screen (or picks in the file dialog) become the mod's assets. */
class ImportsTest extends ClientHarness {
    @TempDir Path dir;

    @BeforeEach
    void englishInstantMenu() {
        config().general.language = BubblesConfig.General.Language.ENGLISH;
        config().general.smoothUi = false;
    }

    @AfterEach
    void closeMenu() throws Exception {
        client.method_1507(null);
        MenuShatter.cancel();
        // The menu remembers its page and search for the session; other tests start without.
        Field remembered = BubblesHomeScreen.class.getDeclaredField("remembered");
        remembered.setAccessible(true);
        remembered.set(null, null);
        Files.deleteIfExists(ZaltaRelClient.configManager().getConfigDir().resolve("menu-state.json"));
    }

    @Test
    void imageDroppedOnHitParticlesBecomesTheParticleTexture() throws Exception {
        Path jpg = dir.resolve("spark.jpg");
        ImageIO.write(new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB), "jpg", jpg.toFile());
        openFeature("hit_particles");
        run("drop " + jpg);
        waitFor(() -> ParticleImageImport.status().startsWith("PNG ready"), "image import");
        Path stored = assets().resolve(config().assets.customParticleFile);
        assertTrue(Files.isRegularFile(stored), stored.toString());
        assertTrue(config().effects.useCustomParticleImage && config().hitParticles.enabled);
        var texture = AssetTextureManager.get(AssetTextureManager.Slot.PARTICLE, config()).orElseThrow();
        assertEquals(256, texture.width());
        assertTrue(client.method_1531().ids().contains(texture.id()));
    }

    @Test
    void videoDroppedOnHitParticlesBecomesTheParticleVideo() throws Exception {
        Path video = video("burst.mkv");
        openFeature("hit_particles");
        run("drop " + video);
        waitFor(() -> BlockVideoImport.particleStatus().startsWith("Video ready"), "particle video import");
        assertTrue(Files.isRegularFile(assets().resolve(config().effects.particleVideoFile)));
        assertTrue(config().effects.useCustomParticleVideo);
        assertFalse(config().effects.useCustomParticleImage);
    }

    @Test
    void blockVideoPickedInTheDialogBecomesTheBlockPattern() throws Exception {
        // The native dialog hands the picked file to importFile; no dialog can be shown here.
        assertTrue(BlockVideoImport.importFile(video("lava.mkv"), config()));
        waitFor(() -> BlockVideoImport.status().startsWith("Video ready"), "block video import");
        BubblesConfig.BlockOutline options = config().blockOutlineOptions;
        assertTrue(Files.isRegularFile(assets().resolve(options.videoFile)));
        assertEquals(BubblesConfig.BlockOutline.Pattern.VIDEO, options.pattern);
        assertTrue(config().blockOutline.enabled);
    }

    @Test
    void mp3DroppedOnCustomHitSoundBecomesTheHitSound() throws Exception {
        Path mp3 = mp3("punch.mp3");
        openFeature("custom_hit_sound");
        run("drop " + mp3);
        waitFor(() -> CustomHitSound.isReady(config()) && config().customHitSound.enabled, "hit sound import");
        assertTrue(config().hitSound.file.matches("hit-[0-9a-f]{24}\\.mp3"), config().hitSound.file);
        assertTrue(Files.isRegularFile(assets().resolve(config().hitSound.file)));
        waitFor(() -> "punch.mp3".equals(config().hitSound.label), "label");
    }

    @Test
    void wavDroppedOnTotemPopBecomesTheTotemSound() throws Exception {
        Path wav = HitSoundDecoderTest.wav(dir.resolve("pop.wav"), 1);
        openFeature("totem_pop");
        run("drop " + wav);
        waitFor(() -> CustomTotemSound.ready(config()) && config().effects.playTotemSound, "totem sound import");
        assertTrue(config().totemSound.file.matches("totem-[0-9a-f]{24}\\.wav"), config().totemSound.file);
        assertTrue(Files.isRegularFile(assets().resolve(config().totemSound.file)));
        assertTrue(config().totemSound.enabled);
    }

    @Test
    void dropsOnOtherPagesAndBadFilesChangeNothing() throws Exception {
        Path mp3 = mp3("song.mp3");
        openFeature("chunk_grid");
        run("drop " + mp3);
        assertFalse(CustomHitSound.isLoading() || CustomTotemSound.busy(), "a page without imports takes no drop");
        assertEquals("", config().hitSound.file);

        Path notAudio = Files.writeString(dir.resolve("hit.ogg"), "OggS but not really");
        openFeature("custom_hit_sound");
        run("drop " + notAudio);
        waitFor(() -> CustomHitSound.status(config()).startsWith("Cannot load audio"), "refused sound");
        assertEquals("", config().hitSound.file);

        String before = config().assets.customParticleFile;
        Path fake = Files.writeString(dir.resolve("fake.png"), "not an image");
        openFeature("hit_particles");
        run("drop " + fake);
        waitFor(() -> ParticleImageImport.status().startsWith("Image import failed"), "failed image import");
        assertEquals(before, config().assets.customParticleFile);
        assertFalse(config().effects.useCustomParticleImage);
    }

    @Test
    void skinFromTheDialogMustBe64By64() throws Exception {
        // The skin dialog runs this check on the picked file before storing it.
        Path skin = dir.resolve("skin.png"), wide = dir.resolve("wide.png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", skin.toFile());
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB), "png", wide.toFile());
        assertEquals(64, ImageIO.read(new ByteArrayInputStream(AppearanceImageImport.skin(skin))).getWidth());
        assertThrows(IOException.class, () -> AppearanceImageImport.skin(wide));
    }

    // ---- helpers

    /** Opens the home screen on a feature page as a user does: menu key, Functions tab, search, click the row. */
    private static void openFeature(String id) {
        client.method_1507(null);
        run("key RIGHT_SHIFT");
        assertInstanceOf(BubblesHomeScreen.class, client.field_1755);
        clickHit("nav-SETTINGS");
        clickHit("input-Search...");
        run("key DELETE", "type " + id);
        clickHit("feature-" + id);
        assertEquals(id, ((BubblesHomeScreen) client.field_1755).rememberedFeature().id());
    }

    private static void clickHit(String key) {
        client.renderFrame();
        for (Object hit : (List<?>) field(client.field_1755, "hits")) {
            if (!key.equals(field(hit, "key"))) continue;
            run("click " + ((int) field(hit, "x") + (int) field(hit, "width") / 2) + " " + ((int) field(hit, "y") + (int) field(hit, "height") / 2));
            return;
        }
        fail("no control " + key);
    }


    private static Path assets() {
        return ZaltaRelClient.configManager().getAssetsDir();
    }


    private Path mp3(String name) throws Exception {
        return HitSoundDecoderTest.mp3(dir.resolve(name), 1);
    }

    private Path video(String name) throws Exception {
        return ImportDecodersTest.video(dir.resolve(name), 160, 120);
    }

}
