// Stand-in for Minecraft's Entity (class_1297): id, world, position, rotation (with last-tick values for
// interpolation), velocity, size, flags and names that the host sets; no movement or physics.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    protected final UUID uuid;
    protected class_1937 world;
    private int id = NEXT_ID.getAndIncrement();
    private final class_1299<?> type;
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = new class_243(0, 0, 0);
    public boolean removed;
    public boolean swimming;
    public class_5529 removalReason;
    // Last tick's position and rotation (method_5773 copies the current ones here).
    public double field_6014, field_6036, field_5969;
    public float field_5982, field_6004;
    public boolean field_5976;
    public double field_6017;
    public float width, height;
    public boolean onGround = true, sprinting, invisible, noGravity, invulnerable;
    public boolean touchingWater, submergedInWater, inLava;
    public int air = 300;
    public class_2561 customName;
    public class_1297 vehicleEntity;
    public class_268 team;
    public final Set<String> commandTags = new HashSet<>();
    private final class_5819 random = class_5819.method_43047();

    public class_1297(class_1937 world, UUID uuid) {
        this(class_1299.field_6097, world, uuid);
    }

    public class_1297(class_1299<?> type, class_1937 world) {
        this(type, world, UUID.randomUUID());
    }

    protected class_1297(class_1299<?> type, class_1937 world, UUID uuid) {
        this.type = type;
        this.world = world;
        this.uuid = uuid;
        this.width = type.width();
        this.height = type.height();
    }

    public UUID method_5667() { return uuid; }
    public class_1937 method_73183() { return world; }
    public class_1299<?> method_5864() { return type; }
    public int method_5628() { return id; }
    public void method_5838(int id) { this.id = id; }
    public boolean method_5805() { return !removed; }
    public boolean method_31481() { return removed; }
    public class_5529 method_35049() { return removalReason; }
    public void method_5650(class_5529 reason) { removed = true; removalReason = reason; }
    public void method_31472() { method_5650(class_5529.field_26999); }
    public boolean method_5765() { return vehicleEntity != null; }
    public class_1297 method_5854() { return vehicleEntity; }
    public boolean method_5681() { return swimming; }
    public boolean method_5624() { return sprinting; }
    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }
    public boolean method_24828() { return onGround; }
    public void method_24830(boolean onGround) { this.onGround = onGround; }
    /**
     * Returns the invisible flag whatever the viewer; Minecraft's version also lets spectators,
     * and teammates allowed to see invisible friends, see the entity.
     */
    public boolean method_5756(class_1657 viewer) { return invisible; }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean method_5799() { return touchingWater; }
    public boolean method_5869() { return submergedInWater; }
    public boolean method_5777(class_6862<?> fluid) { return fluid == class_3486.field_15517 ? submergedInWater : fluid == class_3486.field_15518 && inLava; }
    public boolean method_5771() { return inLava; }
    public boolean method_7325() { return false; }
    public boolean method_5863() { return !removed; }
    public int method_5669() { return air; }
    public int method_5748() { return 300; }
    public Set<String> method_5752() { return commandTags; }
    public class_268 method_5781() { return team; }
    public class_5819 method_59922() { return random; }
    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_73189() { return new class_243(x, y, z); }
    public class_2338 method_24515() { return class_2338.method_49638(method_73189()); }
    public int method_31477() { return (int) Math.floor(x); }
    public int method_31479() { return (int) Math.floor(z); }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public float method_5751() { return height * 0.85F; }
    public float method_17681() { return width; }
    public float method_17682() { return height; }
    public class_243 method_33571() { return new class_243(x, y + method_5751(), z); }

    public class_2561 method_5477() {
        return customName != null ? customName : class_2561.method_43471("entity.minecraft." + type.name());
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_33574(class_243 pos) {
        method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public void method_5665(class_2561 name) {
        customName = name;
    }

    /** Sets position and rotation, and the last-tick values to match (a teleport, nothing to interpolate). */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
        resetLast();
    }

    public void resetLast() {
        field_6014 = x;
        field_6036 = y;
        field_5969 = z;
        field_5982 = yaw;
        field_6004 = pitch;
    }

    /** One tick: the current position and rotation become last tick's. */
    public void method_5773() {
        resetLast();
    }

    public void setWorld(class_1937 world) {
        this.world = world;
    }

    public class_243 method_30950(float tickDelta) {
        return new class_243(field_6014 + (x - field_6014) * tickDelta, field_6036 + (y - field_6036) * tickDelta, field_5969 + (z - field_5969) * tickDelta);
    }

    public float method_5705(float tickDelta) { return field_5982 + (yaw - field_5982) * tickDelta; }
    public float method_5695(float tickDelta) { return field_6004 + (pitch - field_6004) * tickDelta; }

    public class_238 method_5829() {
        return new class_238(x - width / 2.0, y, z - width / 2.0, x + width / 2.0, y + height, z + width / 2.0);
    }

    public double method_5707(class_243 pos) {
        return new class_243(x, y, z).method_1025(pos);
    }

    public double method_5858(class_1297 other) {
        return method_5707(other.method_73189());
    }

    public float method_5739(class_1297 other) {
        return (float) Math.sqrt(method_5858(other));
    }

    public class_243 method_5828(float tickDelta) {
        return method_5631(method_5695(tickDelta), method_5705(tickDelta));
    }

    private static class_243 method_5631(float pitch, float yaw) {
        double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
        return new class_243(-Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
    }

    public class_2350 method_5735() {
        return class_2350.method_10150(yaw);
    }

    /** Traces the look ray from the eyes through the world's blocks. */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_243 eyes = method_33571(), end = eyes.method_1019(method_5828(tickDelta).method_1021(maxDistance));
        return world.method_17742(new class_3959(eyes, end, class_3959.class_3960.field_17558,
                includeFluids ? class_3959.class_242.field_1347 : class_3959.class_242.field_1348, this));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + method_5477().getString() + "'/" + id + ", " + method_73189() + "]";
    }

    public enum class_5529 {
        field_26998, field_26999, field_27000, field_27001, field_27002
    }
}
