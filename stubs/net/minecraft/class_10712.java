// Stand-in for Minecraft's TooltipDisplayComponent (class_10712): whether the tooltip is hidden and
// which item data it leaves out.
package net.minecraft;

import java.util.Set;

public record class_10712(boolean hideTooltip, Set<class_9331<?>> hiddenComponents) {
    public static final class_10712 field_56318 = new class_10712(false, Set.of());

    public boolean method_67214(class_9331<?> component) {
        return !hideTooltip && !hiddenComponents.contains(component);
    }
}
