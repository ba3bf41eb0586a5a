// Stand-in for Minecraft's TridentItem (class_1835).
package net.minecraft;

public class class_1835 extends class_1792 {
    public class_1835(String id) {
        super(id);
    }
}
