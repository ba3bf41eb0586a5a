// Stand-in for Minecraft's ContainerComponent (class_9288): the stacks stored in an item (a shulker
// box), trailing empty stacks left out.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public record class_9288(List<class_1799> stacks) {
    public static final class_9288 field_49334 = new class_9288(List.of());

    public static class_9288 method_57493(List<class_1799> stacks) {
        int end = stacks.size();
        while (end > 0 && stacks.get(end - 1).method_7960()) end--;
        List<class_1799> copy = new ArrayList<>();
        for (int i = 0; i < end; i++) copy.add(stacks.get(i).method_7972());
        return end == 0 ? field_49334 : new class_9288(List.copyOf(copy));
    }

    public void method_57492(class_2371<class_1799> target) {
        for (int i = 0; i < target.size(); i++) target.set(i, i < stacks.size() ? stacks.get(i).method_7972() : class_1799.field_8037);
    }
}
