// Stand-in for Minecraft's EntityRenderer (class_897): makes a render state and fills it from an
// entity (type and position here); render submits what it draws (a plain entity: nothing).
package net.minecraft;

public abstract class class_897<T extends class_1297, S extends class_10017> {
    protected class_897(class_5617.class_5618 context) {
    }

    public abstract S method_55269();

    public void method_62354(T entity, S state, float tickDelta) {
        state.entityType = entity.method_5864();
        // Uses the current position and ignores tickDelta; the game interpolates from the last
        // tick.
        state.field_53325 = entity.method_23317();
        state.field_53326 = entity.method_23318();
        state.field_53327 = entity.method_23321();
    }

    public void render(S state, class_4587 matrices, class_11659 queue, int light) {
    }
}
