/*
 * Places a 204×22 hotbar, centred horizontally along the bottom edge of the screen.
 */
package com.zaltarel.client.render;

public final class HotbarLayout {
   public static final int WIDTH = 204;
   public static final int HEIGHT = 22;
   public static final int SLOT_STEP = 22;

   private HotbarLayout() {
   }

   public static int x(int screenWidth) {
      // For example, a screen width of 854 gives x = 325.
      return (screenWidth - 204) / 2;
   }

   public static int y(int screenHeight) {
      return screenHeight - 22;
   }
}
