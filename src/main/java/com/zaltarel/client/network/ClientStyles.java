/*
 * Shares the local cosmetic look and active emote through the style relay, and keeps what other
 * players share for rendering. Incoming State payloads become Remote entries keyed by player UUID.
 * The END_CLIENT_TICK loop sends the look when it changes, checked every 10 ticks, and sends the
 * emote when its spec or the EmoteController revision changes. Lookups by entity filter by
 * settings and distance, and fold in WardrobeSync styles before returning.
 */
package com.zaltarel.client.network;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.emote.Emote;
import com.zaltarel.client.emote.EmoteController;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.visual.FakePlayerVisual;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.network.CosmeticLook;
import com.zaltarel.network.EmoteSpec;
import com.zaltarel.network.StyleProtocol;
import com.zaltarel.network.WardrobeProtocol;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_310;

import org.slf4j.LoggerFactory;

public final class ClientStyles {
	public record Appearance(BubblesConfig.Cosmetics options, int flags) {
		public boolean has(int flag) { return (flags & flag) != 0; }
	}

	public record Playback(Emote emote, float age, float duration, int speed) {}

	/**
	 * started is an AnimationClock time in seconds, moved back by the sender's elapsed ticks so
	 * that playback joins mid-emote.
	 */
	private record Remote(Appearance appearance, Emote emote, EmoteSpec spec, double started) {}

	/**
	 * Insertion-ordered and capped at 512. A new player arriving at the cap evicts the oldest
	 * entry.
	 */
	private static final Map<UUID, Remote> peers = new LinkedHashMap<>();
	private static CosmeticLook sentLook;
	private static EmoteSpec sentEmote;
	/**
	 * Together with a null sentEmote, this sentinel makes the first supported tick send an emote
	 * state.
	 */
	private static long sentRevision = Long.MIN_VALUE;
	private static int ticks;
	private static boolean supported;

	public static void init() {
		WardrobeSync.init();
		ClientPlayNetworking.registerGlobalReceiver(StyleProtocol.State.ID, (state, context) -> {
			if (FabricLoader.getInstance().isDevelopmentEnvironment()) {
				LoggerFactory.getLogger("ZaltaRel").info(
					"Style relay state: player={}, flags={}, wings={}, hat={}, outfit={}, emote={}, elapsed={}, removed={}",
					state.player(), state.look().flags(), state.look().wings(), state.look().hat(),
					state.look().outfit(), state.emote().name(), state.elapsedTicks(), state.removed());
			}
			if (state.removed()) {
				peers.remove(state.player());
				return;
			}
			// States about field_1724 itself are ignored; headwear for it comes from config
			// instead.
			if (context.client().field_1724 != null && state.player().equals(context.client().field_1724.method_5667())) return;
			if (!peers.containsKey(state.player()) && peers.size() >= 512) peers.remove(peers.keySet().iterator().next());
			CosmeticLook look = state.look();
			BubblesConfig.Cosmetics options = new BubblesConfig.Cosmetics();
			// An unknown style name makes valueOf throw before the put, so nothing is stored for
			// that payload.
			options.wingStyle = BubblesConfig.Cosmetics.WingStyle.valueOf(look.wings());
			options.headwearStyle = BubblesConfig.Cosmetics.HeadwearStyle.valueOf(look.hat());
			options.outfit = BubblesConfig.Cosmetics.Outfit.valueOf(look.outfit());
			options.wingsColor = look.wingColor();
			options.wingsAccentColor = look.wingAccent();
			options.hatColor = look.hatColor();
			options.hatAccentColor = look.hatAccent();
			options.outfitColor = look.outfitColor();
			options.outfitAccent = look.outfitAccent();
			options.wingsScale = look.wingScale();
			options.wingsFlapSpeed = look.flapSpeed();
			options.hatRadius = look.hatScale();
			options.hatGlow = look.hatGlow();
			options.capeLength = look.capeLength();
			options.rainbowCosmetics = look.rainbow();
			// Elapsed ticks divided by 20 gives seconds. For example, 40 ticks at clock 100.0
			// gives started 98.0, so playback reports age 2.0.
			peers.put(state.player(), new Remote(new Appearance(options, look.flags()),
				state.emote().active() ? Emote.valueOf(state.emote().name()) : null, state.emote(),
				AnimationClock.seconds() - state.elapsedTicks() / 20.0));
		});
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> clear());
		ClientTickEvents.END_CLIENT_TICK.register(ClientStyles::tick);
	}

	private static void clear() {
		peers.clear();
		sentLook = null;
		sentEmote = null;
		sentRevision = Long.MIN_VALUE;
		supported = false;
		ticks = 0;
	}

	private static void tick(class_310 client) {
		if (client.method_1562() == null || client.field_1724 == null) {
			clear();
			return;
		}
		// If either channel is missing, peer data and the sent markers are dropped on every tick.
		// Once both return, everything is sent again.
		supported = ClientPlayNetworking.canSend(StyleProtocol.Look.ID)
			&& ClientPlayNetworking.canSend(StyleProtocol.Emote.ID);
		if (!supported) {
			peers.clear();
			sentLook = null;
			sentEmote = null;
			sentRevision = Long.MIN_VALUE;
			return;
		}
		BubblesConfig config = ZaltaRelClient.config();
		// A null sentLook forces an immediate send. Otherwise the look is rebuilt every 10th tick
		// and sent only if it changed.
		if (sentLook == null || ++ticks % 10 == 0) {
			CosmeticLook look = localLook(config);
			if (!look.equals(sentLook)) {
				ClientPlayNetworking.send(new StyleProtocol.Look(look));
				sentLook = look;
			}
		}
		Emote emote = EmoteController.active();
		// The master switch off, emote sharing off, or no active emote all send STOP.
		EmoteSpec spec = config.masterEnabled && config.sharing.emotes && emote != null
			? new EmoteSpec(emote.name(), config.emotes.durationTicks, config.emotes.speed, config.emotes.cancelOnMove)
			: EmoteSpec.STOP;
		if (sentRevision != EmoteController.revision() || !spec.equals(sentEmote)) {
			// Elapsed ticks are the age in seconds × 20, clamped to 0..400. For example, age 3.5 s
			// sends 70. A stopped spec sends 0.
			ClientPlayNetworking.send(new StyleProtocol.Emote(spec,
				spec.active() ? (int) Math.clamp(EmoteController.age() * 20.0, 0, 400) : 0));
			sentEmote = spec;
			sentRevision = EmoteController.revision();
		}
	}

	public static CosmeticLook localLook(BubblesConfig config) {
		if (!config.masterEnabled || !config.sharing.cosmetics) return CosmeticLook.EMPTY;
		BubblesConfig.Cosmetics cosmetics = config.cosmetics;
		// Flag bits: 1 = wings, 2 = hat, 4 = outfit.
		int flags = (config.enabled(VisualFeature.PLAYER_WINGS) ? 1 : 0)
			| (config.enabled(VisualFeature.CHINESE_HAT) ? 2 : 0)
			| (config.enabled(VisualFeature.WARDROBE) ? 4 : 0);
		if (flags == 0) return CosmeticLook.EMPTY;
		String hat = cosmetics.headwearStyle.name();
		String outfit = cosmetics.outfit.name();
		// Names missing from HAT_TYPES or OUTFIT_TYPES are replaced by CONICAL or CAPE and their
		// flag is cleared, so the style relay only carries names it lists.
		if (!CosmeticLook.HAT_TYPES.contains(hat)) {
			flags &= ~2;
			hat = "CONICAL";
		}
		if (!CosmeticLook.OUTFIT_TYPES.contains(outfit)) {
			flags &= ~4;
			outfit = "CAPE";
		}
		// When the server accepts wardrobe looks, hat and outfit flags are advertised again.
		if (class_310.method_1551() != null && ClientPlayNetworking.canSend(WardrobeProtocol.Look.ID)) {
			if (config.enabled(VisualFeature.CHINESE_HAT)) flags |= 2;
			if (config.enabled(VisualFeature.WARDROBE)) flags |= 4;
		}
		return new CosmeticLook(flags, cosmetics.wingStyle.name(), hat, outfit,
			cosmetics.wingsColor, cosmetics.wingsAccentColor, cosmetics.hatColor, cosmetics.hatAccentColor,
			cosmetics.outfitColor, cosmetics.outfitAccent, cosmetics.wingsScale, cosmetics.wingsFlapSpeed,
			cosmetics.hatRadius, cosmetics.hatGlow, cosmetics.capeLength, cosmetics.rainbowCosmetics);
	}

	private static Remote remote(class_1297 entity) {
		class_310 client = class_310.method_1551();
		BubblesConfig config = ZaltaRelClient.config();
		// Only other players within sharing.distance resolve. method_5858 is compared against the
		// distance squared; for example, distance 64 allows up to 4096.
		if (!(entity instanceof class_1657) || client.field_1724 == null || entity == client.field_1724 || !config.masterEnabled
			|| !config.sharing.showOthers || entity.method_5858(client.field_1724)
			> config.sharing.distance * config.sharing.distance) return null;
		Remote result = peers.get(entity.method_5667());
		// apply writes into the stored options on each lookup, so the cached Appearance picks up
		// the latest wardrobe style.
		if (result != null) WardrobeSync.apply(entity.method_5667(), result.appearance.options());
		return result;
	}

	public static Appearance appearance(int id) {
		class_310 client = class_310.method_1551();
		Remote remote = client.field_1687 == null ? null : remote(client.field_1687.method_8469(id));
		return remote == null ? null : remote.appearance;
	}

	public static Playback playback(int id) {
		class_310 client = class_310.method_1551();
		Remote remote = client.field_1687 == null ? null : remote(client.field_1687.method_8469(id));
		if (remote == null || remote.emote == null) return null;
		float age = (float) (AnimationClock.seconds() - remote.started);
		float duration = remote.spec.durationTicks() / 20f;
		// Returns null once age reaches the duration. For example, durationTicks 60 gives 3 s, so
		// age 3.0 ends playback.
		return age >= duration ? null : new Playback(remote.emote, age, duration, remote.spec.speed());
	}

	public static BubblesConfig.Cosmetics headwear(class_1297 entity) {
		BubblesConfig config = ZaltaRelClient.config();
		// field_1724 and fake players take headwear straight from config, not from relay data.
		if (entity == class_310.method_1551().field_1724 || FakePlayerVisual.isFake(entity)) {
			return config.enabled(VisualFeature.CHINESE_HAT) ? config.cosmetics : null;
		}
		Remote remote = remote(entity);
		// A remote player needs hat flag bit 2 set for headwear to be returned.
		return remote != null && remote.appearance.has(2) ? remote.appearance.options : null;
	}

	public static boolean supported() { return supported; }
	public static int peerCount() { return peers.size(); }
}
