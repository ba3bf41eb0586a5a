/*
 * Ten preset colour schemes, each with an English and a Russian label, a main colour and an accent
 * colour. apply copies one preset into a Cosmetics config: it stores the preset's position, turns
 * rainbow cosmetics off, gives footwear, outfit, wings and hat the main colour, and gives their
 * four accent fields the accent colour.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.config.BubblesConfig;

public enum CosmeticPalette {
	INK("Ink & silver", "Чернила и серебро", 0xFF242B36, 0xFFC9D5DB),
	EMBER("Ember", "Угли", 0xFF41272D, 0xFFFF9963),
	MOSS("Moss", "Мох", 0xFF405648, 0xFFD6C5A1),
	OCEAN("Ocean", "Океан", 0xFF244A65, 0xFF70D2D0),
	ORCHID("Orchid", "Орхидея", 0xFF554369, 0xFFE4ACD5),
	IVORY("Ivory & gold", "Слоновая кость", 0xFFE4DBCA, 0xFFAD8545),
	CHERRY("Cherry", "Вишня", 0xFF702F43, 0xFFFFC4CF),
	FROST("Frost", "Иней", 0xFFA8BCCB, 0xFFF2F9FC),
	COPPER("Copper", "Медь", 0xFF754836, 0xFFE0AF70),
	CITRUS("Citrus", "Цитрус", 0xFF485031, 0xFFF5D36B);

	public final String en;
	public final String ru;
	public final int main;
	public final int accent;

	CosmeticPalette(String en, String ru, int main, int accent) {
		this.en = en;
		this.ru = ru;
		this.main = main;
		this.accent = accent;
	}

	/**
	 * The preset is saved as ordinal(), so reordering or inserting constants changes which preset
	 * an already saved index selects.
	 */
	public void apply(BubblesConfig.Cosmetics cosmetics) {
		cosmetics.palette = ordinal();
		cosmetics.rainbowCosmetics = false;
		cosmetics.footwearColor = main;
		cosmetics.outfitColor = main;
		cosmetics.wingsColor = main;
		cosmetics.hatColor = main;
		cosmetics.footwearAccent = accent;
		cosmetics.outfitAccent = accent;
		cosmetics.wingsAccentColor = accent;
		cosmetics.hatAccentColor = accent;
	}
}
