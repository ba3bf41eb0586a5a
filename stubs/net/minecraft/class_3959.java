// Stand-in for Minecraft's RaycastContext (class_3959): a segment to trace through the blocks, which
// block shapes (class_3960) and fluids (class_242) count, and the entity tracing.
package net.minecraft;

public class class_3959 {
    public final class_243 start, end;
    public final class_3960 shapeType;
    public final class_242 fluidHandling;
    public final class_1297 entity;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
        this.shapeType = shapeType;
        this.fluidHandling = fluidHandling;
        this.entity = entity;
    }

    public class_243 method_17750() { return start; }
    public class_243 method_17747() { return end; }

    public enum class_3960 {
        field_17558, field_17559, field_23142
    }

    public enum class_242 {
        field_1348, field_1345, field_1347
    }
}
