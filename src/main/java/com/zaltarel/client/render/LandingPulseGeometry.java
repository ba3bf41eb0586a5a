/*
 * Precomputes a flat array of x,z pairs for each landing-pulse Style, around a radius of about 1.
 * The arrays are built once in the static block and shared by points().
 */
package com.zaltarel.client.render;

import com.zaltarel.client.config.BubblesConfig;

import java.util.EnumMap;

public final class LandingPulseGeometry {
   public static final int SEGMENTS = 96;
   private static final EnumMap<BubblesConfig.LandingPulse.Style, double[]> SHAPES = new EnumMap<>(BubblesConfig.LandingPulse.Style.class);

   static {
      for (BubblesConfig.LandingPulse.Style style : BubblesConfig.LandingPulse.Style.values()) {
         SHAPES.put(style, create(style));
      }
   }

   private LandingPulseGeometry() {
   }

   public static double[] points(BubblesConfig.LandingPulse.Style style) {
      return SHAPES.get(style);
   }

   private static double[] create(BubblesConfig.LandingPulse.Style style) {
      // Number of segments; 96 matches SEGMENTS.
      int count = switch (style) {
         case STAR -> 10;
         case TRIANGLE -> 3;
         case SQUARE, DIAMOND, DISCO -> 4;
         case HEXAGON -> 6;
         default -> 96;
      };
      // count + 1 points, so TRIANGLE gets 8 doubles.
      double[] result = new double[(count + 1) * 2];

      for (int index = 0; index <= count; index++) {
         double t = index / (double)count;
         double angle = t * Math.PI * 2.0;
         double radius = switch (style) {
            case STAR -> {
               // Alternates between radius 1 and 0.46, so 10 points make a five-pointed star.
               if (index % 2 == 0) {
                  yield 1.0;
               } else {
                  yield 0.46;
               }
            }
            case LOTUS -> 0.78 + 0.22 * Math.cos(angle * 6.0);
            case GEAR -> 0.86 + 0.14 * Math.tanh(4.0 * Math.cos(angle * 12.0));
            case SPIRAL, VORTEX -> {
               // Sweeps 1.75 turns while the radius grows from 0.18 to 1, leaving the curve open.
               angle = t * Math.PI * 3.5;
               yield 0.18 + 0.82 * t;
            }
            default -> 1.0;
         };
         double x = Math.cos(angle) * radius;
         double z = Math.sin(angle) * radius;
         if (style == BubblesConfig.LandingPulse.Style.HEART) {
            x = Math.pow(Math.sin(angle), 3.0);
            // Parametric heart, divided by 17 to fit around unit size.
            z = -(13.0 * Math.cos(angle) - 5.0 * Math.cos(2.0 * angle) - 2.0 * Math.cos(3.0 * angle) - Math.cos(4.0 * angle)) / 17.0;
         }
         if (style == BubblesConfig.LandingPulse.Style.SQUARE || style == BubblesConfig.LandingPulse.Style.DISCO) {
            double previousX = x;
            // Rotates by 45°, turning the 4-point diamond into an axis-aligned square.
            x = (previousX - z) * Math.sqrt(0.5);
            z = (previousX + z) * Math.sqrt(0.5);
         }
         result[index * 2] = x;
         result[index * 2 + 1] = z;
      }
      if (style != BubblesConfig.LandingPulse.Style.SPIRAL && style != BubblesConfig.LandingPulse.Style.VORTEX) {
         // Copies the first point exactly onto the last, so the outline closes without rounding
         // gaps.
         result[count * 2] = result[0];
         result[count * 2 + 1] = result[1];
      }
      return result;
   }
}
