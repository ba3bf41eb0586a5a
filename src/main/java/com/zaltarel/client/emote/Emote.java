/*
 * Lists the sixteen emotes a player can play, each holding an English and a Russian display title;
 * title hands both to BubblesText.text together with the config, which picks the one to show.
 */
package com.zaltarel.client.emote;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;

public enum Emote {
    WAVE("Wave", "Привет"),
    BOW("Bow", "Поклон"),
    CLAP("Clap", "Аплодисменты"),
    CHEER("Cheer", "Ура"),
    DANCE("Dance", "Танец"),
    ROBOT("Robot", "Робот"),
    SHUFFLE("Shuffle", "Шаффл"),
    SALUTE("Salute", "Салют"),
    FACEPALM("Facepalm", "Фейспалм"),
    SHRUG("Shrug", "Не знаю"),
    THINK("Thinking", "Думаю"),
    HEART("Heart", "Сердце"),
    T_POSE("T-pose", "Т-поза"),
    POINT("Point", "Туда"),
    STRETCH("Stretch", "Потянуться"),
    VICTORY("Victory", "Победа");

    private final String en;
    private final String ru;

    Emote(String en, String ru) {
        this.en = en;
        this.ru = ru;
    }

    /**
     * The English title is passed before the Russian one; both come from the enum constant's
     * constructor arguments.
     */
    public String title(BubblesConfig config) {
        return BubblesText.text(config, en, ru);
    }
}
