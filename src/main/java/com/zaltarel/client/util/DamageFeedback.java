/*
 * Turns local attacks, damage packets and hurt signals into module callbacks. All timing and
 * confirmation state lives in one shared HitConfirmation, which reset clears. confirmed calls
 * onPlayerHurt when the local player is damaged and has a source position. It calls onConfirmedHit
 * when hits.authoritative accepts a living target. tick gives hits.fallback each tracked target's
 * current health, so a hit can be confirmed without a matching packet.
 */
package com.zaltarel.client.util;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.ModuleRegistry;
import com.zaltarel.client.module.visual.FakePlayerVisual;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_8111;
import net.minecraft.class_8143;

public final class DamageFeedback {
  private static final HitConfirmation hits = new HitConfirmation();

  private DamageFeedback() {}

  /**
   * Only attacks made by the local player are handled. Hits on fake players are confirmed at once;
   * other targets are recorded with their health only while method_5805 is true.
   */
  public static void attack(class_310 client, class_1657 player, class_1309 target) {
    if (player != client.field_1724 || player.method_7325()) return;
    if (FakePlayerVisual.isFake(target)) {
      ZaltaRelClient.modules().onConfirmedHit(client, target, ZaltaRelClient.config());
    } else if (target.method_5805()) {
      hits.attack(target.method_5628(), target.method_6032(), System.nanoTime());
    }
  }

  /**
   * Since && binds tighter than ||, this is true when the attacker or source is the local player.
   * Otherwise it needs all of: an attacker below zero, a target equal to a non-negative
   * attackedTarget, currentNanos in [0, 800 ms), and localAttack. Example: local player 5,
   * attacker -1, source 7, target 12, attackedTarget 12, currentNanos 0 and localAttack true give
   * true; with attackedTarget -1 the result is false.
   */
  public static boolean belongsToPlayer(int localPlayer, int attacker, int source, int target,
      int attackedTarget, long currentNanos, boolean localAttack) {
    return attacker == localPlayer || source == localPlayer
        || attacker < 0
        && target == attackedTarget
        && attackedTarget >= 0
        && currentNanos >= 0
        && currentNanos < 800000000L
        && localAttack;
  }

  public static void confirmed(class_8143 packet) {
    class_310 client = class_310.method_1551();
    if (client.field_1724 == null || client.field_1687 == null) return;
    BubblesConfig config = ZaltaRelClient.config();
    ModuleRegistry modules = ZaltaRelClient.modules();
    // The source position comes from the packet when it has one. Otherwise it comes from the first
    // id's entity, or failing that the second id's, but not when that entity is the local player.
    // Without a position, no hurt callback fires.
    if (packet.comp_1267() == client.field_1724.method_5628()) {
      class_243 source = packet.comp_1271().orElse(null);
      class_1297 attacker = client.field_1687.method_8469(packet.comp_1269());
      if (attacker == null) attacker = client.field_1687.method_8469(packet.comp_1270());
      if (source == null && attacker != null && attacker != client.field_1724) source = attacker.method_73189();
      if (source != null) modules.onPlayerHurt(client, source, config);
    }
    long now = System.nanoTime();
    // currentNanos is always 0 here, so the time window always passes. Timing is decided by
    // hits.pending, since a target that is not pending becomes -1 and fails the attacker-less
    // branch.
    boolean ours = belongsToPlayer(client.field_1724.method_5628(), packet.comp_1269(),
        packet.comp_1270(), packet.comp_1267(),
        hits.pending(packet.comp_1267(), now) ? packet.comp_1267() : -1, 0, packet.comp_1268().method_40225(class_8111.field_42320));
    if (client.field_1687.method_8469(packet.comp_1267()) instanceof class_1309 target && target != client.field_1724
        && hits.authoritative(packet.comp_1267(), ours, now))
      modules.onConfirmedHit(client, target, config);
  }

  public static void hurtAnimation(int entityId) {
    hits.signal(entityId, System.nanoTime());
  }

  public static void tick(class_310 client) {
    if (client.field_1687 == null || client.field_1724 == null) return;
    long now = System.nanoTime();
    for (int id : hits.targets()) {
      class_1297 entity = client.field_1687.method_8469(id);
      // A missing or non-living entity reports infinite health to fallback, but it can never
      // trigger a callback.
      float health = entity instanceof class_1309 living ? living.method_6032() : Float.POSITIVE_INFINITY;
      if (hits.fallback(id, health, now) && entity instanceof class_1309 living && living != client.field_1724)
        ZaltaRelClient.modules().onConfirmedHit(client, living, ZaltaRelClient.config());
    }
  }

  public static void reset() { hits.reset(); }
}
