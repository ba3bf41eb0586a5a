/*
 * A screen that forwards player input to the world monitor's browser and offers a layout mode for
 * the monitor itself. Each mouse position goes through WorldComputer.pointer to a hit in monitor
 * pixels. Rows from 52 down are the page and are shifted up by 52; rows above are a toolbar whose
 * x ranges trigger back, forward, reload, home, address editing and close. Arranging mode (F6)
 * turns drags and the wheel into config changes, and editing mode collects typed text into a local
 * address buffer. Otherwise keys, characters, buttons and the wheel go to browser.surface(). Held
 * keys and buttons are tracked so releaseInput can send matching releases when a mode changes or
 * the screen goes away.
 */
package com.zaltarel.client.browser;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public final class MonitorScreen extends class_437 {
    private boolean editing;
    private boolean selectAll;
    private String address = "";
    /**
     * Last press event for each key code sent to the page, so releases go only to keys the page
     * saw pressed.
     */
    private final Map<Integer, class_11908> keys = new HashMap<>();
    /**
     * Mouse buttons currently held on the page.
     */
    private final Set<Integer> buttons = new HashSet<>();
    /**
     * Last page coordinates under the pointer; presses, releases and the wheel use these, so a
     * release off the page lands where the pointer last was on it.
     */
    private int lastX;
    private int lastY;
    private boolean arranging;
    private boolean layoutChanged;
    /**
     * -1 when no layout drag is running; otherwise the button that started it, 0 moving and 1
     * rotating.
     */
    private int dragButton = -1;
    /**
     * Layout values at drag start; each drag event recomputes from these, so rounding does not
     * build up across events.
     */
    private int startHorizontal;
    private int startVertical;
    private int startYaw;
    private int startTilt;
    private double dragX;
    private double dragY;

    public boolean arranging() {
        return arranging;
    }

    public MonitorScreen() {
        super(class_2561.method_43470("Bubbles Browser"));
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
        // The world monitor remains fully visible and unobscured.
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        move(mouseX, mouseY);
    }

    @Override
    public void method_25393() {
        if (!WorldComputer.active() || WorldComputer.browser() == null) method_25419();
    }

    public boolean editing() { return editing; }

    /**
     * Cursor blinks every half second: nanoTime / 5e8 alternates parity. When not editing it reads
     * the live browser address, which needs a browser.
     */
    public String displayedAddress() {
        return editing
                ? address + (System.nanoTime() / 500_000_000L % 2 == 0L ? "|" : "")
                : WorldComputer.browser().address;
    }

    /**
     * Starts with the whole address selected, so the first typed character or backspace replaces
     * it. Releasing page input stops keys held on the page from sticking.
     */
    private void edit() {
        editing = true;
        selectAll = true;
        address = WorldComputer.browser().address;
        releaseInput();
    }

    private void move(double mouseX, double mouseY) {
        MonitorPlane.Hit hit = WorldComputer.pointer(mouseX, mouseY, field_22789, field_22790);
        // Shared through WorldComputer.cursor so the press and wheel handlers can read the hit
        // that move just computed.
        WorldComputer.cursor = hit;
        MonitorBrowser browser = WorldComputer.browser();
        if (browser == null) return;
        // A hit at y 217, for example, becomes page point y 165. Off the page, (-1, -1) moves the
        // page pointer out, but only while no button is held, so a drag keeps its last position.
        if (hit != null && hit.y() >= 52) {
            lastX = (int) hit.x();
            lastY = (int) hit.y() - 52;
            browser.surface().sendMouseMove(lastX, lastY);
        } else if (buttons.isEmpty()) {
            browser.surface().sendMouseMove(-1, -1);
        }
    }

    @Override
    public void method_16014(double mouseX, double mouseY) {
        move(mouseX, mouseY);
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubled) {
        move(event.comp_4798(), event.comp_4799());
        MonitorPlane.Hit hit = WorldComputer.cursor;
        MonitorBrowser browser = WorldComputer.browser();
        // In arranging mode, a press with button 0 or 1 only records the drag origin and start
        // values; button 2 falls through to the normal handling.
        if (arranging && browser != null && event.method_74245() <= 1) {
            BubblesConfig.Computer computer = ZaltaRelClient.config().computer;
            dragButton = event.method_74245();
            dragX = event.comp_4798();
            dragY = event.comp_4799();
            startHorizontal = computer.horizontal;
            startVertical = computer.vertical;
            startYaw = computer.yaw;
            startTilt = computer.tilt;
            return true;
        }
        if (hit == null || browser == null) return true;
        // Toolbar zones by x: under 42 back, 42–79 forward, 80–117 reload with the notice cleared,
        // 118–157 home, the last 44 pixels close, anything else edits the address. x = 100, for
        // example, reloads.
        if (hit.y() < 52 && event.method_74245() == 0) {
            double x = hit.x();
            if (x < 42) {
                if (browser.surface().canGoBack()) browser.surface().goBack();
            } else if (x < 80) {
                if (browser.surface().canGoForward()) browser.surface().goForward();
            } else if (x < 118) {
                browser.notice = "";
                browser.surface().reload();
            } else if (x < 158) {
                browser.navigate("https://duckduckgo.com/");
            } else if (x > WorldComputer.plane().pixelsW() - 44) {
                method_25419();
            } else {
                edit();
            }
            return true;
        }
        // A page press ends address editing and gives the page focus, using the lastX and lastY
        // that move just set.
        if (hit.y() >= 52 && event.method_74245() <= 2) {
            editing = false;
            browser.surface().setFocus(true);
            browser.surface().sendMousePress(lastX, lastY, event.method_74245());
            buttons.add(event.method_74245());
        }
        return true;
    }

    @Override
    public boolean method_25406(class_11909 event) {
        // Any release ends a layout drag; a release goes to the page only for a button whose press
        // did.
        dragButton = -1;
        move(event.comp_4798(), event.comp_4799());
        if (buttons.remove(event.method_74245()) && WorldComputer.browser() != null)
            WorldComputer.browser().surface().sendMouseRelease(lastX, lastY, event.method_74245());
        return true;
    }

    @Override
    public boolean method_25403(class_11909 event, double dragX, double dragY) {
        if (arranging && dragButton >= 0) {
            BubblesConfig.Computer computer = ZaltaRelClient.config().computer;
            if (dragButton == 0) {
                // Moving uses 0.08 per pixel and rotating 0.35, rounded, then clamped. A drag 40
                // pixels right and 30 up gives +3 horizontal and +2 vertical; the vertical sign is
                // flipped because screen y grows downward.
                computer.horizontal = Math.clamp(
                        startHorizontal + (int) Math.round((event.comp_4798() - this.dragX) * .08), -50, 50);
                computer.vertical = Math.clamp(
                        startVertical - (int) Math.round((event.comp_4799() - this.dragY) * .08), -30, 50);
            } else {
                computer.yaw = Math.clamp(startYaw + (int) Math.round((event.comp_4798() - this.dragX) * .35),
                        -90, 90);
                computer.tilt = Math.clamp(startTilt + (int) Math.round((event.comp_4799() - this.dragY) * .35),
                        -75, 75);
            }
            layoutChanged = true;
        } else {
            move(event.comp_4798(), event.comp_4799());
        }
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        if (arranging) {
            BubblesConfig.Computer computer = ZaltaRelClient.config().computer;
            // Each wheel unit changes distance by 2 within 20–60; a vertical of 2 takes 4 off
            // distance.
            computer.distance = Math.clamp(computer.distance - (int) Math.round(vertical * 2),
                    20, 60);
            layoutChanged = true;
            return true;
        }
        move(mouseX, mouseY);
        // The wheel reaches the page only when the pointer is over it, not over the toolbar.
        if (WorldComputer.cursor != null && WorldComputer.cursor.y() >= 52 && WorldComputer.browser() != null)
            WorldComputer.browser().surface().sendMouseWheel(lastX, lastY, vertical, 0);
        return true;
    }

    @Override
    public boolean method_25404(class_11908 event) {
        int key = event.comp_4795();
        MonitorBrowser browser = WorldComputer.browser();
        // Escape is checked first, so it closes the screen from every mode.
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        if (browser == null) return true;
        if (key == GLFW.GLFW_KEY_F6) {
            // Toggling layout mode also leaves address editing and releases page input, so the
            // page sees no held keys while dragging.
            arranging = !arranging;
            editing = false;
            releaseInput();
            return true;
        }
        if (arranging) return true;
        // Control and Super both count as the shortcut modifier.
        boolean ctrl = (event.comp_4797() & (GLFW.GLFW_MOD_CONTROL | GLFW.GLFW_MOD_SUPER)) != 0;
        if (ctrl && key == GLFW.GLFW_KEY_L) {
            edit();
            return true;
        }
        if (editing) {
            if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
                String url = MonitorPolicy.address(address);
                // A rejected address keeps editing on, so the text can be corrected.
                if (url == null) browser.blocked();
                else {
                    browser.navigate(url);
                    editing = false;
                    browser.surface().setFocus(true);
                }
            } else if (ctrl && key == GLFW.GLFW_KEY_A) {
                selectAll = true;
            } else if (key == GLFW.GLFW_KEY_BACKSPACE || key == GLFW.GLFW_KEY_DELETE) {
                if (selectAll) address = "";
                else if (!address.isEmpty())
                    address = address.substring(0, address.offsetByCodePoints(address.length(), -1));
                selectAll = false;
            }
            return true;
        }
        // F12, Shift+Insert and most Ctrl shortcuts stay away from the page
        if (key != GLFW.GLFW_KEY_F12 && (!ctrl || key == GLFW.GLFW_KEY_A || key == GLFW.GLFW_KEY_R
                || key == GLFW.GLFW_KEY_F || key == GLFW.GLFW_KEY_Z || key == GLFW.GLFW_KEY_Y))
            if (!((event.comp_4797() & GLFW.GLFW_MOD_SHIFT) != 0 && key == GLFW.GLFW_KEY_INSERT)) {
                // Remembered so method_16803 and releaseInput can send the matching release.
                browser.surface().sendKeyPress(key, event.comp_4796(), event.comp_4797());
                keys.put(key, event);
            }
        return true;
    }

    @Override
    public boolean method_16803(class_11908 event) {
        // Unknown keys, such as ones pressed before the screen opened, send no release.
        if (keys.remove(event.comp_4795()) != null && WorldComputer.browser() != null)
            WorldComputer.browser().surface().sendKeyRelease(event.comp_4795(), event.comp_4796(), event.comp_4797());
        return true;
    }

    @Override
    public boolean method_25400(class_11905 event) {
        if (arranging) return true;
        // Drops control characters below 32 and invalid code points in every mode.
        if (!Character.isValidCodePoint(event.comp_4793()) || event.comp_4793() < 32) return true;
        if (editing) {
            if (selectAll) address = "";
            selectAll = false;
            // The buffer stops growing at 2048 UTF-16 units; further characters are dropped.
            if (address.length() < 2048)
                address += new String(Character.toChars(event.comp_4793()));
        } else if (WorldComputer.browser() != null) {
            // Supplementary code points reach the page as two chars, one event each.
            for (char value : Character.toChars(event.comp_4793()))
                WorldComputer.browser().surface().sendKeyTyped(value, 0);
        }
        return true;
    }

    /**
     * Sends releases for every held key and button, then capture loss and unfocus. The tracking is
     * cleared even with no browser, so a new browser never gets stale releases.
     */
    private void releaseInput() {
        MonitorBrowser browser = WorldComputer.browser();
        if (browser != null) {
            for (class_11908 key : keys.values()) browser.surface().sendKeyRelease(
                    key.comp_4795(), key.comp_4796(), key.comp_4797());
            for (int button : buttons) browser.surface().sendMouseRelease(lastX, lastY, button);
            browser.surface().sendCaptureLostEvent();
            browser.surface().setFocus(false);
        }
        keys.clear();
        buttons.clear();
    }

    @Override
    public void method_25432() {
        releaseInput();
        WorldComputer.cursor = null;
        if (layoutChanged) ZaltaRelClient.saveConfig();
    }
}
