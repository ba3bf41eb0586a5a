/*
 * Lets the player browse local folders for PNG files and import one as the hit-particle image.
 * Folder listing runs on a single background thread and hands its result back to the client
 * thread, where a generation counter drops any result that a newer request or closing the screen
 * has outdated. Each frame, rendering rebuilds the clickable button list, so clicks are tested
 * against the layout of the last drawn frame. A path can also be typed and confirmed with Enter or
 * the Open button, or a file can be dropped onto the window.
 */
package com.zaltarel.client.gui;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.asset.AssetTextureManager;
import com.zaltarel.client.asset.ParticleImageImport;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10799;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

public final class ParticlePngScreen extends class_437 {
    /**
     * A listed item, marked as folder or PNG so the two can be sorted and handled differently on
     * click.
     */
    private record Entry(Path path, boolean directory) {}
    /**
     * Hit rectangle recorded while drawing, paired with what a left click inside it runs.
     */
    private record Button(int x, int y, int w, int h, Runnable action) {}
    /**
     * One daemon thread, so listings run one at a time in request order and never keep the JVM
     * alive on exit.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(runnable -> {
        var thread = new Thread(runnable, "Bubbles PNG files"); thread.setDaemon(true); return thread;
    });
    private final class_437 parent;
    private final List<Button> buttons = new ArrayList<>();
    private List<Entry> entries = List.of();
    private Path folder = Path.of(System.getProperty("user.home"), "Downloads");
    private class_342 address;
    /**
     * generation numbers each listing request; top and bottom bound the list rows vertically for
     * wheel hit-testing.
     */
    private int generation, scroll, top, bottom;
    private String note = "";

    public ParticlePngScreen(class_437 parent) { super(class_2561.method_43470("PNG")); this.parent = parent; }
    private String tr(String en, String ru) { return BubblesText.text(ZaltaRelClient.config(), en, ru); }

    @Override
    protected void method_25426() {
        // Uses the same centering as rendering, so the address field lines up with the panel drawn
        // there; its width leaves room for the Open button at the right.
        var w = Math.min(600, field_22789 - 24); var x = (field_22789 - w) / 2; var y = (field_22790 - Math.min(430, field_22790 - 24)) / 2;
        // Keeps any typed text when the widgets are rebuilt, so a resize does not reset an
        // unfinished path to the current folder.
        var draft = address == null ? folder.toString() : address.method_1882();
        address = new class_342(field_22793, x + 14, y + 44, w - 98, 22, class_2561.method_43470("PNG path"));
        address.method_1880(2048); address.method_1852(draft); method_37063(address); list(folder);
    }

    private void list(Path path) {
        // results of an older request are dropped once a newer one has started
        int request = ++generation; note = tr("Loading…", "Загрузка…"); scroll = 0;
        IO.execute(() -> {
            List<Entry> found = new ArrayList<>(); String failure = "";
            // Reading stops after 8000 directory entries, and only folders and names ending in
            // .png in any letter case are kept.
            try (DirectoryStream<Path> paths = Files.newDirectoryStream(path)) { int scanned = 0; for (var p : paths) { if (++scanned > 8000) break; boolean dir = Files.isDirectory(p); if (dir || p.toString().toLowerCase(Locale.ROOT).endsWith(".png")) found.add(new Entry(p, dir)); }
            // Reversing the boolean order puts folders (true) before files, then names compare
            // case-insensitively; at most 1000 sorted entries survive. Any error while reading
            // sets the failure note.
            found.sort(Comparator.comparing(Entry::directory).reversed().thenComparing(e -> e.path.getFileName().toString(), String.CASE_INSENSITIVE_ORDER)); if (found.size() > 1000) found = new ArrayList<>(found.subList(0, 1000)); } catch (Exception e) { failure = tr("Cannot read folder", "Не удалось прочитать папку"); }
            // Applied on the client thread, and only if no newer request has started; the folder
            // and the address text change only once a listing completes, and a successful one
            // clears the note.
            List<Entry> result = List.copyOf(found); String message = failure; field_22787.execute(() -> { if (request != generation) return; entries = result; note = message; folder = path; address.method_1852(path.toString()); });
        });
    }

    /**
     * Strips surrounding whitespace and one leading and one trailing double quote, so a quoted
     * pasted path works; a folder is listed, anything else goes to import, and an unparsable path
     * shows a note.
     */
    private void openPath() { try { var p = Path.of(address.method_1882().strip().replaceAll("^\"|\"$", "")); if (Files.isDirectory(p)) list(p); else ParticleImageImport.importFile(p, ZaltaRelClient.config()); } catch (Exception e) { note = tr("Invalid path", "Неверный путь"); } }

    @Override public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Buttons are cleared here and re-added by each button call below, so only controls drawn
        // this frame can be clicked.
        BubblesConfig c = ZaltaRelClient.config(); buttons.clear(); int w = Math.min(600, field_22789 - 24), h = Math.min(430, field_22790 - 24), x = (field_22789 - w) / 2, y = (field_22790 - h) / 2;
        g.method_25296(0, 0, field_22789, field_22790, 0x99070A12, 0xBB070A12); DrawUtil.roundedRect(g, x, y, w, h, 16, c.theme.panelStrong); UiFont.draw(g, tr("PNG hit particles", "PNG для частиц удара"), x + 16, y + 17, c.theme.text); button(g, "×", x + w - 37, y + 9, 24, 24, this::method_25419, mouseX, mouseY);
        button(g, tr("Open", "Открыть"), x + w - 78, y + 44, 64, 22, this::openPath, mouseX, mouseY); button(g, "↑", x + 14, y + 76, 28, 23, () -> { if (folder.getParent() != null) list(folder.getParent()); }, mouseX, mouseY); button(g, tr("Downloads", "Загрузки"), x + 48, y + 76, 100, 23, () -> list(Path.of(System.getProperty("user.home"), "Downloads")), mouseX, mouseY); button(g, tr("Assets", "Мои PNG"), x + 154, y + 76, 100, 23, () -> list(FabricLoader.getInstance().getConfigDir().resolve("zaltarel/assets")), mouseX, mouseY);
        // Rows sit 25 pixels apart with at least one row; scroll is clamped so the last page stays
        // full, e.g. 50 entries and 12 rows give scroll 0 to 38.
        top = y + 107; bottom = y + h - 75; int listW = Math.max(120, w - 125), rows = Math.max(1, (bottom - top) / 25); scroll = Math.clamp(scroll, 0, Math.max(0, entries.size() - rows));
        // Clicking a row first drops focus from the address field; a folder row lists that folder,
        // a PNG row imports it immediately.
        for (int i = scroll; i < Math.min(entries.size(), scroll + rows); i++) { var e = entries.get(i); button(g, (e.directory ? "›  " : "PNG  ") + e.path.getFileName(), x + 14, top + (i - scroll) * 25, listW, 23, () -> { address.method_25365(false); if (e.directory) list(e.path); else ParticleImageImport.importFile(e.path, c); }, mouseX, mouseY); }
        if (entries.isEmpty()) UiFont.draw(g, tr("Paste a path or drop a PNG here", "Вставь путь или перетащи PNG сюда"), x + 16, top + 14, c.theme.mutedText);
        // The preview shows only while the custom particle image option is on and a texture is
        // loaded for that slot.
        Optional<AssetTextureManager.LoadedTexture> texture = c.effects.useCustomParticleImage ? AssetTextureManager.get(AssetTextureManager.Slot.PARTICLE, c) : Optional.empty();
        int px = x + w - 96, py = top + 5; DrawUtil.roundedRect(g, px, py, 80, 80, 9, 0xFF202836); texture.ifPresent(t -> g.method_25293(class_10799.field_56883, t.id(), px + 4, py + 4, 0.0F, 0.0F, 72, 72, t.width(), t.height(), t.width(), t.height(), -1)); UiFont.draw(g, "256 × 256", px, py + 90, c.theme.mutedText);
        // A pending note such as loading or an error takes the place of the import status; the
        // status shows again once a listing clears the note.
        UiFont.draw(g, DrawUtil.ellipsize(note.isEmpty() ? ParticleImageImport.status() : note, w - 28), x + 14, y + h - 58, c.theme.primary); UiFont.draw(g, DrawUtil.ellipsize(tr("PNG ≤ 32 MB · proportions and transparency preserved", "PNG до 32 МБ · пропорции и прозрачность сохраняются"), w - 28), x + 14, y + h - 37, c.theme.mutedText);
        super.method_25394(g, mouseX, mouseY, partialTick);
    }
    private void button(class_332 g, String title, int x, int y, int w, int h, Runnable action, int mx, int my) { var c = ZaltaRelClient.config(); boolean over = mx >= x && mx < x + w && my >= y && my < y + h; DrawUtil.roundedRect(g, x, y, w, h, 7, over ? ColorUtil.withAlpha(c.theme.primary, 45) : 0x25FFFFFF); UiFont.draw(g, DrawUtil.ellipsize(title, w - 12), x + 6, y + (h - 9) / 2, c.theme.text); buttons.add(new Button(x, y, w, h, action)); }
    /**
     * Only the primary button is handled; the first matching rectangle in draw order runs and
     * consumes the click.
     */
    @Override public boolean method_25402(class_11909 click, boolean doubled) { if (click.method_74245() != 0) return super.method_25402(click, doubled); for (var b : buttons) if (click.comp_4798() >= b.x && click.comp_4798() < b.x + b.w && click.comp_4799() >= b.y && click.comp_4799() < b.y + b.h) { b.action.run(); return true; } return super.method_25402(click, doubled); }
    /**
     * The wheel scrolls only over the list area, three rows per notch; the next render clamps the
     * result.
     */
    @Override public boolean method_25401(double x, double y, double horizontal, double vertical) { if (y < top || y >= bottom) return super.method_25401(x, y, horizontal, vertical); scroll -= Math.round((float) vertical * 3); return true; }
    /**
     * Enter on the main or keypad keys opens the typed path whatever has focus.
     */
    @Override public boolean method_25404(class_11908 input) { if (input.comp_4795() == GLFW.GLFW_KEY_ENTER || input.comp_4795() == GLFW.GLFW_KEY_KP_ENTER) { openPath(); return true; } return super.method_25404(input); }
    /**
     * Only the first of several dropped files is imported.
     */
    @Override public void method_29638(List<Path> files) { if (!files.isEmpty()) ParticleImageImport.importFile(files.getFirst(), ZaltaRelClient.config()); }
    /**
     * Leaving the screen bumps the generation, so a listing still in flight is discarded instead
     * of touching this screen.
     */
    @Override public void method_25419() { field_22787.method_1507(parent); } public void method_25432() { generation++; } @Override public boolean method_25421() { return false; }
}
