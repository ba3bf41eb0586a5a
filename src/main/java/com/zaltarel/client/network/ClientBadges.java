/*
 * Tracks which players take part in the badge relay, so visible() can tell renderers whether to
 * badge an entity. A received Peers payload replaces the whole set, and a disconnect resets all
 * state. Every 20 client ticks a check runs: if Hello cannot be sent, support is dropped;
 * otherwise a Hello is resent whenever the CLIENT_BADGE setting differs from the last one sent.
 */
package com.zaltarel.client.network;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.visual.FakePlayerVisual;
import com.zaltarel.network.BadgeProtocol;
import com.zaltarel.network.BadgeRelay;

import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;

import org.slf4j.LoggerFactory;

public final class ClientBadges {
	private static Set<UUID> peers = Set.of();
	/**
	 * Boxed so that null means no Hello has gone out on this connection, which forces a send on
	 * the next check.
	 */
	private static Boolean sent;
	private static int ticks;
	private static boolean supported;

	public static void init() {
		BadgeRelay.init();
		ClientPlayNetworking.registerGlobalReceiver(BadgeProtocol.Peers.ID, (payload, context) -> {
			// Copied into an unmodifiable set. Each payload replaces the previous list rather than
			// adding to it.
			peers = Set.copyOf(payload.players());
			supported = true;
			if (FabricLoader.getInstance().isDevelopmentEnvironment()) {
				LoggerFactory.getLogger("ZaltaRel").info("Badge relay received {} registered client(s)", peers.size());
			}
		});
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
			peers = Set.of();
			sent = null;
			supported = false;
			ticks = 0;
		});
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// ticks only advances while method_1562 is non-null, so the checks run on every 20th
			// such tick.
			if (client.method_1562() == null || ++ticks % 20 != 0) return;
			if (!ClientPlayNetworking.canSend(BadgeProtocol.Hello.ID)) {
				supported = false;
				peers = Set.of();
				sent = null;
				return;
			}
			supported = true;
			boolean enabled = ZaltaRelClient.config().enabled(VisualFeature.CLIENT_BADGE);
			if (sent == null || sent != enabled) {
				ClientPlayNetworking.send(new BadgeProtocol.Hello(enabled));
				sent = enabled;
			}
		});
	}

	public static boolean supported() {
		return supported;
	}

	public static boolean visible(class_1297 entity) {
		return ZaltaRelClient.config().enabled(VisualFeature.CLIENT_BADGE)
			&& (peers.contains(entity.method_5667()) || FakePlayerVisual.isFake(entity));
	}
}
