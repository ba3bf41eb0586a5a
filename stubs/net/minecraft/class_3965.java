// Stand-in for Minecraft's BlockHitResult (class_3965): a raycast that met a block face, or missed.
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2338 pos;
    private final class_2350 side;
    private final boolean missed;

    /**
     * Here the boolean marks a miss; Minecraft's public four-argument constructor takes an
     * inside-block flag there and always gives a block hit.
     */
    public class_3965(class_243 hit, class_2350 side, class_2338 pos, boolean missed) {
        super(hit);
        this.pos = pos;
        this.side = side;
        this.missed = missed;
    }

    @Override
    public class_240 method_17783() {
        return missed ? class_240.field_1333 : class_240.field_1332;
    }

    public class_2338 method_17777() { return pos; }
    public class_2350 method_17780() { return side; }
}
