/*
 * Declares float getter and setter pairs for bubblesWound and bubblesGhost.
 */
package com.zaltarel.client.render;

public interface LivingVisualState {
   float bubblesWound();

   void bubblesWound(float value);

   float bubblesGhost();

   void bubblesGhost(float value);
}
