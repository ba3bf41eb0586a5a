// Stand-in for Minecraft's EntityStatusS2CPacket (class_2663): an entity id and a status byte (2 hurt,
// 3 death, 35 totem).
package net.minecraft;

public class class_2663 implements class_2596<Object> {
    private final int entityId;
    private final byte status;

    public class_2663(class_1297 entity, byte status) {
        this.entityId = entity.method_5628();
        this.status = status;
    }

    public class_1297 method_11469(class_1937 world) {
        // Any other world gives null here; Minecraft looks the id up in any world.
        return world instanceof class_638 client ? client.method_8469(entityId) : null;
    }

    public byte method_11470() {
        return status;
    }

    @Override
    public String toString() {
        return "EntityStatus[entity=" + entityId + ", status=" + status + "]";
    }
}
