/*
 * Runs a second relay next to ClientStyles. Every 10 ticks, while Look is sendable, it sends the
 * current style if that differs from the last one sent. Incoming State payloads fill a per-player
 * map, and ClientStyles calls apply when it resolves a remote player. A disconnect clears both the
 * map and the sent marker.
 */
package com.zaltarel.client.network;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.network.WardrobeProtocol;
import com.zaltarel.network.WardrobeStyle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/**
 * Sends the local hat/outfit/footwear style over the wardrobe protocol and keeps the
 * styles received for other players.
 */
public final class WardrobeSync {
	/**
	 * Capped at 512. Unlike ClientStyles, players arriving beyond the cap are ignored rather than
	 * evicting the oldest entry.
	 */
	private static final Map<UUID, WardrobeStyle> peers = new LinkedHashMap<>();
	/**
	 * Null means nothing has been sent. It is reset whenever sending becomes impossible, so the
	 * style goes out again once it is possible.
	 */
	private static WardrobeStyle sent;
	private static int ticks;

	public static void init() {
		WardrobeProtocol.register();
		ClientPlayNetworking.registerGlobalReceiver(WardrobeProtocol.State.ID, (state, context) -> {
			if (state.removed()) {
				peers.remove(state.player());
				return;
			}
			if (!peers.containsKey(state.player()) && peers.size() >= 512) return;
			peers.put(state.player(), state.value());
		});
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
			peers.clear();
			sent = null;
			ticks = 0;
		});
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			if (client.field_1724 == null || client.method_1562() == null
				|| !ClientPlayNetworking.canSend(WardrobeProtocol.Look.ID)) {
				sent = null;
				return;
			}
			// ticks only counts while sending is possible, so the first send happens within 10
			// ticks after support appears.
			if (++ticks % 10 != 0) return;
			BubblesConfig config = ZaltaRelClient.config();
			BubblesConfig.Cosmetics cosmetics = config.cosmetics;
			// An empty style is sent when sharing is disabled.
			WardrobeStyle value = config.masterEnabled && config.sharing.cosmetics
				? new WardrobeStyle(cosmetics.headwearStyle.name(), cosmetics.outfit.name(),
					cosmetics.footwear.name(), cosmetics.footwearColor, cosmetics.footwearAccent)
				: WardrobeStyle.EMPTY;
			// Sending only on change keeps a steady style from going out every 10 ticks.
			if (!value.equals(sent)) {
				ClientPlayNetworking.send(new WardrobeProtocol.Look(value));
				sent = value;
			}
		});
	}

	/** Overwrites the given cosmetics with the player's shared wardrobe style, if one was received. */
	public static void apply(UUID id, BubblesConfig.Cosmetics options) {
		WardrobeStyle value = peers.get(id);
		if (value == null) return;
		// The options are changed in place. For ClientStyles these are the stored Remote
		// appearance, so the change persists between lookups.
		options.headwearStyle = BubblesConfig.Cosmetics.HeadwearStyle.valueOf(value.hat());
		options.outfit = BubblesConfig.Cosmetics.Outfit.valueOf(value.outfit());
		options.footwear = BubblesConfig.Cosmetics.Footwear.valueOf(value.footwear());
		options.footwearColor = value.shoeColor();
		options.footwearAccent = value.shoeAccent();
	}
}
