/*
 * Shows a problem-report form made of two text fields created in method_25426 and clickable rows
 * that method_25394 draws by hand. Each render clears buttons and re-adds every row through
 * button, so method_25402 hit-tests against the layout of the last frame. Sending passes the
 * English category label, both field texts and the diagnostics flag to
 * CommunityClient.submitIssue, whose status callback updates the message line and the sending
 * flag.
 */
package com.zaltarel.client.gui;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.community.CommunityClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.render.BubbleBadge;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

public final class IssueReportScreen extends class_437 {
    /**
     * Hit box and click action for one hand-drawn row, rebuilt on every frame.
     */
    private record Button(int x, int y, int w, int h, Runnable action) {}
    private final class_437 parent;
    private final List<Button> buttons = new ArrayList<>();
    private class_342 title, details;
    /**
     * Index into EN and RU, which the category row cycles.
     */
    private int category;
    private boolean diagnostics = true;
    /**
     * Stays true while a submit is in flight, so submit ignores repeat clicks.
     */
    private boolean sending;
    private String status = "";
    private static final String[] EN = {"Bug", "Crash", "Performance", "Visual", "Suggestion"};
    private static final String[] RU = {"Ошибка", "Вылет", "Производительность", "Визуал", "Предложение"};

    public IssueReportScreen(class_437 parent) {
        super(class_2561.method_43470("Report a problem"));
        this.parent = parent;
    }

    private String tr(String en, String ru) { return BubblesText.text(ZaltaRelClient.config(), en, ru); }

    @Override
    protected void method_25426() {
        // Matches the width and vertical centring used in method_25394, so the fields line up with
        // their drawn labels; the panel height is capped at 410 or field_22790 - 24.
        int w = Math.min(620, this.field_22789 - 24), x = (this.field_22789 - w) / 2, y = (this.field_22790 - Math.min(410, this.field_22790 - 24)) / 2;
        // Text carries over from the previous fields, so re-initialising the screen keeps what was
        // typed.
        String oldTitle = title == null ? "" : title.method_1882(), oldDetails = details == null ? "" : details.method_1882();
        this.title = new class_342(this.field_22793, x + 20, y + 105, w - 40, 25, class_2561.method_43470("Title"));
        // The title is capped at 120 characters and the details at 1600.
        this.title.method_1880(120);
        this.title.method_1852(oldTitle);
        this.method_37063(this.title);
        this.details = new class_342(this.field_22793, x + 20, y + 161, w - 40, 30, class_2561.method_43470("Details"));
        this.details.method_1880(1600);
        this.details.method_1852(oldDetails);
        this.method_37063(this.details);
        this.method_48265(this.title);
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float a) {
        BubblesConfig cfg = ZaltaRelClient.config();
        // Cleared before drawing so that only rows drawn in this frame are clickable.
        buttons.clear();
        int w = Math.min(620, this.field_22789 - 24), h = Math.min(410, this.field_22790 - 24), x = (this.field_22789 - w) / 2, y = (this.field_22790 - h) / 2;
        g.method_25296(0, 0, this.field_22789, this.field_22790, 0xB0060810, 0xD0060810);
        DrawUtil.roundedRect(g, x, y, w, h, 17, cfg.theme.panelStrong);
        BubbleBadge.draw(g, x + 18, y + 16, 23, 1);
        UiFont.draw(g, tr("Report a problem", "Сообщить о проблеме"), x + 53, y + 22, cfg.theme.text);
        button(g, "×", x + w - 39, y + 12, 27, 27, this::method_25419, mx, my);
        UiFont.draw(g, tr("Reports go directly to the Bubbles Visuals dashboard.", "Обращение попадёт прямо в админку Bubbles Visuals."), x + 20, y + 57, cfg.theme.mutedText);
        UiFont.draw(g, tr("Do not include passwords, server addresses or private chat.", "Не указывай пароли, адреса серверов и личную переписку."), x + 20, y + 73, cfg.theme.warning);
        UiFont.draw(g, tr("Short title", "Короткий заголовок"), x + 20, y + 94, cfg.theme.mutedText);
        UiFont.draw(g, tr("What happened and how to reproduce it", "Что произошло и как это повторить"), x + 20, y + 148, cfg.theme.mutedText);
        // The category wraps with modulo, so Suggestion at index 4 goes back to Bug.
        button(g, tr("Category: ", "Категория: ") + (BubblesText.isRussian(cfg) ? RU[category] : EN[category]), x + 20, y + 211, w - 40, 27, () -> category = (category + 1) % EN.length, mx, my);
        button(g, (diagnostics ? "✓  " : "○  ") + tr("Attach safe diagnostics", "Добавить безопасную диагностику"), x + 20, y + 248, w - 40, 27, () -> diagnostics = !diagnostics, mx, my);
        UiFont.draw(g, tr("Diagnostics: mod version, quality, FPS range and enabled feature names.", "Диагностика: версия мода, качество, диапазон FPS и названия включённых функций."), x + 22, y + 281, cfg.theme.mutedText);
        UiFont.draw(g, tr("No nickname, server, coordinates, chat, screenshots or file paths.", "Без ника, сервера, координат, чата, скриншотов и путей к файлам."), x + 22, y + 296, cfg.theme.mutedText);
        button(g, sending ? tr("Sending…", "Отправка…") : tr("Send report", "Отправить сообщение"), x + 20, y + h - 65, w - 40, 31, this::submit, mx, my);
        // Shown in the good colour when it contains either thank-you word, otherwise muted.
        if (!status.isBlank()) UiFont.draw(g, DrawUtil.ellipsize(status, w - 40), x + 20, y + h - 24, status.contains("Спасибо") || status.contains("Thank") ? cfg.theme.good : cfg.theme.mutedText);
        super.method_25394(g, mx, my, a);
    }

    private void submit() {
        if (sending) return;
        // Set before calling submitIssue, so a callback that runs at once can clear it again.
        sending = true;
        // The category goes out as the lowercased English label in any UI language, e.g.
        // performance; sending stays true only while the callback message equals the localised
        // Sending text.
        CommunityClient.submitIssue(EN[category].toLowerCase(Locale.ROOT), title.method_1882(), details.method_1882(), diagnostics, message -> { status = message; sending = message.equals(tr("Sending…", "Отправка…")); });
    }

    private void button(class_332 g, String text, int x, int y, int w, int h, Runnable action, int mx, int my) {
        BubblesConfig cfg = ZaltaRelClient.config();
        // Uses half-open bounds like the click test, so hover and click agree at the edges.
        boolean over = mx >= x && mx < x + w && my >= y && my < y + h;
        DrawUtil.roundedRect(g, x, y, w, h, 8, over ? ColorUtil.withAlpha(cfg.theme.primary, 52) : 0x2CFFFFFF);
        UiFont.draw(g, DrawUtil.ellipsize(text, w - 14), x + 7, y + (h - 9) / 2, cfg.theme.text);
        buttons.add(new Button(x, y, w, h, action));
    }

    @Override
    public boolean method_25402(class_11909 click, boolean bl) {
        // Only button 0 reaches the rows; the first matching row in draw order wins, and a click
        // before the first render finds none.
        if (click.method_74245() == 0) for (Button b : buttons) if (click.comp_4798() >= b.x && click.comp_4798() < b.x + b.w && click.comp_4799() >= b.y && click.comp_4799() < b.y + b.h) { b.action.run(); return true; }
        return super.method_25402(click, bl);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Code 256 returns to parent before the superclass or the text fields see it.
        if (input.comp_4795() == 256) { method_25419(); return true; }
        return super.method_25404(input);
    }
    @Override public boolean method_25421() { return false; }
    @Override public void method_25419() { field_22787.method_1507(parent); }
}
