/*
 * Tests ColorUtil with worked values: alpha 300 clamps to 255, 0xff times 0.5 gives 0x80, halfway
 * from 0x00 to 0xc8 gives 0x64 in every channel, a lerp factor of 7 clamps to the end colour, hue
 * 1.0 wraps to red, and full or zero health picks the first or last colour.
 */
package com.zaltarel.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ColorUtilTest {
    @Test
    void channelsAreClampedAndBlendedWithAlpha() {
        assertEquals(0xff00ff00, ColorUtil.withAlpha(0x1200ff00, 300));
        assertEquals(0x8000ff00, ColorUtil.multiplyAlpha(0xff00ff00, 0.5F));
        assertEquals(0x64646464, ColorUtil.lerp(0x00000000, 0xc8c8c8c8, 0.5F));
        assertEquals(0xffffffff, ColorUtil.lerp(0x00000000, 0xffffffff, 7F));
        assertEquals(0xff00ff00, ColorUtil.argb(255, -5, 300, 0));
        assertEquals(0xffff0000, ColorUtil.fromHsv(1.0F, 1F, 1F, 255));
        assertEquals(0xff00ff00, ColorUtil.health(20, 20, 0xff00ff00, 0xffffff00, 0xffff0000));
        assertEquals(0xffff0000, ColorUtil.health(0, 20, 0xff00ff00, 0xffffff00, 0xffff0000));
    }
}
