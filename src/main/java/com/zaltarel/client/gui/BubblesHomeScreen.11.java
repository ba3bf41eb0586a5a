package com.zaltarel.client.gui;
import com.zaltarel.client.config.BubblesConfig;
import net.minecraft.class_437;

public class BubblesHomeScreen extends class_437 {
    private enum ColorBinding {
        ;

        private final String english;
        private final String russian;

        /**
         * Both language strings are stored so that title can pick one from the config each time it
         * is called.
         */
        ColorBinding(String english, String russian) {
            this.english = english;
            this.russian = russian;
        }

        abstract int get(BubblesConfig config);

        abstract void set(BubblesConfig config, int rgb);

        String title(BubblesConfig config) {
            return BubblesText.text(config, english, russian);
        }
    }

    private record HitBox(String key, int x, int y, int width, int height, ClickAction click, DragAction drag) {
        /**
         * Mouse coordinates arrive as doubles and are tested against the integer rectangle.
         */
        boolean contains(double mouseX, double mouseY) {
            return inside(mouseX, mouseY, x, y, width, height);
        }
    }

    private interface ClickAction {
        void click(double mouseX, double mouseY);
    }

    private interface DragAction {
        void drag(double mouseX, double mouseY);
    }

    /**
     * java.util.function has no boolean consumer or float supplier/consumer, so these small
     * interfaces pass primitive values without boxing.
     */
    private interface BoolConsumer {
        void accept(boolean value);
    }

    private interface FloatSupplier {
        float get();
    }

    private interface FloatConsumer {
        void accept(float value);
    }
}
