// Stand-in for Minecraft's ScreenHandler (class_1703): a list of slots, a sync id and the cursor stack.
package net.minecraft;

public class class_1703 {
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();
    public final int field_7763;
    private class_1799 cursor = class_1799.field_8037;
    public int revision;

    public class_1703(int syncId) {
        this.field_7763 = syncId;
    }

    protected void addSlot(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
    }

    public class_1735 method_7611(int index) { return field_7761.get(index); }
    public class_1799 method_34255() { return cursor; }
    public void method_34254(class_1799 stack) { cursor = stack; }

    /** Counts a sync: the stand-in has no server to send to. */
    public void method_7623() {
        // Minecraft instead pushes changed slots and the cursor to the screen's listeners.
        revision++;
    }
}
