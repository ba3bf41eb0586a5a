/*
 * Draws the player's hands into an offscreen class_6367 target and then blends that target back
 * over the main target with a fullscreen shader, optionally adding a blurred aura made from the
 * same hand image. begin() checks the config, world, options and any Iris shader pack, then
 * redirects RenderSystem's colour and depth output to the hands textures. restoreTarget() removes
 * that redirect, and composite() runs the blur passes, fills a 144-byte uniform block and draws
 * over the main target. All GPU objects are static and created lazily. fail() disables the feature
 * for good, while close() and releaseUnused() free the objects so later calls rebuild them.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.OptionalInt;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10789;
import net.minecraft.class_10799;
import net.minecraft.class_276;
import net.minecraft.class_290;
import net.minecraft.class_310;
import net.minecraft.class_6367;

import org.lwjgl.system.MemoryStack;
import org.slf4j.LoggerFactory;

public final class HandShaderRenderer {
   private static final RenderPipeline PIPELINE = class_10799.method_67887(
      RenderPipeline.builder(new RenderPipeline.Snippet[0])
         .withLocation(ZaltaRelClient.id("hand_shader"))
         .withVertexShader(ZaltaRelClient.id("core/hand_shader"))
         .withFragmentShader(ZaltaRelClient.id("core/hand_shader"))
         .withSampler("HandTexture")
         .withSampler("AuraTexture")
         .withUniform("HandSettings", class_10789.field_60031)
         .withVertexFormat(class_290.field_60033, VertexFormat.class_5596.field_27379)
         .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
         .withDepthWrite(false)
         .withCull(false)
         .withBlend(BlendFunction.TRANSLUCENT_PREMULTIPLIED_ALPHA)
         .build()
   );
   private static final RenderPipeline AURA_BLUR = class_10799.method_67887(
      RenderPipeline.builder(new RenderPipeline.Snippet[0])
         .withLocation(ZaltaRelClient.id("hand_aura_blur"))
         .withVertexShader(ZaltaRelClient.id("core/hand_shader"))
         .withFragmentShader(ZaltaRelClient.id("core/hand_aura_blur"))
         .withSampler("SourceTexture")
         .withUniform("BlurSettings", class_10789.field_60031)
         .withVertexFormat(class_290.field_60033, VertexFormat.class_5596.field_27379)
         .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
         .withDepthWrite(false)
         .withCull(false)
         .build()
   );
   /**
    * Offscreen target that receives the hand drawing; it is sized to the main target and recreated
    * lazily after close().
    */
   private static class_6367 hands;
   /**
    * The horizontal and vertical blur targets below are a quarter of the hands size and exist only
    * while the aura is active.
    */
   private static class_6367 auraHorizontal;
   private static class_6367 auraVertical;
   private static GpuBuffer horizontalSettings;
   private static GpuBuffer verticalSettings;
   /**
    * The validated flags make each pipeline compile check run once per set of resources; close()
    * resets both flags.
    */
   private static boolean auraValidated;
   private static GpuBuffer settings;
   private static boolean failed;
   private static boolean validated;
   /**
    * AnimationClock frame of the last successful begin(), which releaseUnused() compares against.
    */
   private static long lastUsedFrame;
   /**
    * System.nanoTime of the last Iris query, used to limit queries to one per second.
    */
   private static long irisChecked;
   private static boolean shaderPack;
   private static Method irisEnabled;
   private static Object irisApi;
   private static boolean irisResolved;
   /**
    * Set after a reflection failure; shaderPack then stays true, so begin() keeps refusing.
    */
   private static boolean irisUnsupported;

   private HandShaderRenderer() {
   }

   public static boolean failed() {
      return failed;
   }

   public static boolean shaderPackActive() {
      long now = System.nanoTime();
      // Returns the cached answer if Iris lookup has failed or less than 1,000,000,000 ns (one
      // second) has passed since the last query.
      if (irisUnsupported || now - irisChecked < 1000000000L) {
         return shaderPack;
      }
      irisChecked = now;
      try {
         if (!irisResolved) {
            irisResolved = true;
            if (FabricLoader.getInstance().isModLoaded("iris")) {
               Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
               irisApi = api.getMethod("getInstance").invoke(null);
               irisEnabled = api.getMethod("isShaderPackInUse");
            }
         }
         shaderPack = irisEnabled != null && (boolean)irisEnabled.invoke(irisApi);
      } catch (ReflectiveOperationException | LinkageError exception) {
         // Any reflection or linkage error is treated as a shader pack being active, which keeps
         // the hand shader off.
         irisUnsupported = true;
         shaderPack = true;
      }
      return shaderPack;
   }

   public static boolean begin() {
      class_310 client = class_310.method_1551();
      BubblesConfig config = ZaltaRelClient.config();
      // Each condition makes the call skip without side effects: zero strength with no aura leaves
      // nothing to draw, and an existing output override belongs to other code and must not be
      // replaced.
      if (failed
         || !config.enabled(VisualFeature.HAND_SHADER)
         || config.handShader.strength == 0 && !config.handShader.auraActive()
         || client.field_1724 == null
         || client.field_1687 == null
         || !client.field_1690.method_31044().method_31034()
         || RenderSystem.outputColorTextureOverride != null
         || RenderSystem.outputDepthTextureOverride != null
         || shaderPackActive()) {
         return false;
      }
      class_276 target = client.method_1522();
      // A zero-sized main target cannot back an offscreen copy.
      if (target.field_1482 < 1 || target.field_1481 < 1) {
         return false;
      }
      try {
         // An invalid pipeline throws, and the catch below sends the error to fail().
         if (!validated) {
            if (!RenderSystem.getDevice().precompilePipeline(PIPELINE).isValid()) {
               throw new IllegalStateException("Hand shader could not compile");
            }
            validated = true;
         }
         // The main target's size can change, for example when the window is resized, so hands is
         // resized to match it exactly before each use.
         if (hands == null) {
            hands = new class_6367("Bubbles hands", target.field_1482, target.field_1481, true);
         } else if (hands.field_1482 != target.field_1482 || hands.field_1481 != target.field_1481) {
            hands.method_1234(target.field_1482, target.field_1481);
         }
         if (settings == null) {
            // The 144-byte size matches the block that composite() writes.
            settings = RenderSystem.getDevice().createBuffer(() -> "Bubbles hand settings", 136, 144L);
         }
         // Clears colour to 0 and depth to 1.0, so hands from the previous frame do not show
         // through and new hand geometry passes the depth test.
         RenderSystem.getDevice()
            .createCommandEncoder()
            .clearColorAndDepthTextures(hands.method_30277(), 0, hands.method_30278(), 1.0);
         RenderSystem.outputColorTextureOverride = hands.method_71639();
         RenderSystem.outputDepthTextureOverride = hands.method_71640();
         // Marks the resources as in use so releaseUnused() does not free them.
         lastUsedFrame = AnimationClock.frame();
         return true;
      } catch (RuntimeException exception) {
         fail(exception);
         return false;
      }
   }

   /**
    * Clears only overrides that still point at the hands textures, so an override set by other
    * code in the meantime is left alone.
    */
   public static void restoreTarget() {
      if (hands != null && RenderSystem.outputColorTextureOverride == hands.method_71639()) {
         RenderSystem.outputColorTextureOverride = null;
      }
      if (hands != null && RenderSystem.outputDepthTextureOverride == hands.method_71640()) {
         RenderSystem.outputDepthTextureOverride = null;
      }
   }

   /**
    * Reads hands and settings, so it needs a successful begin() earlier in the same frame.
    */
   public static void composite() {
      BubblesConfig.HandShader c = ZaltaRelClient.config().handShader;
      boolean aura = c.auraActive();
      // The aura phase wraps at 2π. For example, 100 s at auraSpeed 50 gives 300 rad, which wraps
      // to about 4.69.
      float phase = (float)(AnimationClock.seconds() * c.auraSpeed * 0.06 % (Math.PI * 2.0));
      // PULSE makes the blur width swing between 0.4 and 1.0 times auraWidth. Other styles use the
      // full width.
      float expansion = c.auraStyle == BubblesConfig.HandShader.AuraStyle.PULSE ? 0.7F + 0.3F * (float)Math.sin(phase) : 1.0F;
      if (aura) {
         renderAura(c.auraWidth * expansion);
      } else {
         closeAura();
      }
      CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
      try (MemoryStack stack = MemoryStack.stackPush()) {
         // The block holds 36 floats in nine groups of four, which is 144 bytes. The order of the
         // puts must match the HandSettings layout in the shader.
         ByteBuffer data = stack.malloc(144);
         color(data, c.colorA);
         color(data, c.colorB);
         // Time is wrapped at 10π so the float stays small and keeps its precision.
         data.putFloat((float)(AnimationClock.seconds() * c.speed / 100.0 % (Math.PI * 10.0)))
            .putFloat(c.style.ordinal())
            .putFloat(c.strength / 100.0F)
            .putFloat(c.texture / 100.0F);
         data.putFloat(c.outline).putFloat(c.glow / 100.0F).putFloat(c.opacity / 100.0F).putFloat(0.0F);
         // Texel size and aspect ratio; for a 1920x1080 target these are about 0.00052, 0.00093
         // and 1.78.
         data.putFloat(1.0F / hands.field_1482).putFloat(1.0F / hands.field_1481).putFloat((float)hands.field_1482 / hands.field_1481).putFloat(0.0F);
         color(data, c.auraColorA);
         color(data, c.auraColorB);
         data.putFloat(phase)
            .putFloat(c.auraStyle.ordinal())
            .putFloat(aura ? c.auraIntensity / 100.0F : 0.0F)
            .putFloat(c.auraPulse / 100.0F);
         class_310 client = class_310.method_1551();
         // Swing progress of the player, using the current tick delta; it is 0 when there is no
         // player.
         float swing = client.field_1724 == null ? 0.0F : client.field_1724.method_6055(client.method_61966().method_60637(false));
         data.putFloat(c.auraRim)
            .putFloat(c.auraScale / 100.0F)
            .putFloat(c.auraDirection.ordinal())
            .putFloat((float)Math.sin(swing * Math.PI) * c.auraSwing / 100.0F)
            .flip();
         encoder.writeToBuffer(settings.slice(), data);
      }
      // Draws onto the main target's colour texture without clearing it (OptionalInt.empty()), so
      // the hands are blended over the scene.
      try (RenderPass pass = encoder.createRenderPass(() -> "Bubbles hand composite", class_310.method_1551().method_1522().method_71639(), OptionalInt.empty())) {
         pass.setPipeline(PIPELINE);
         pass.bindTexture("HandTexture", hands.method_71639(), RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR));
         // With no aura, the hands texture fills the AuraTexture slot so the sampler stays bound;
         // the aura intensity written above is 0 in that case.
         pass.bindTexture("AuraTexture", aura ? auraVertical.method_71639() : hands.method_71639(), RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR));
         pass.setUniform("HandSettings", settings);
         // Three vertices with no vertex buffer make one fullscreen triangle.
         pass.draw(0, 3);
      }
   }

   private static void renderAura(float radius) {
      GpuDevice device = RenderSystem.getDevice();
      if (!auraValidated) {
         if (!device.precompilePipeline(AURA_BLUR).isValid()) {
            throw new IllegalStateException("Hand aura blur could not compile");
         }
         auraValidated = true;
      }
      // Rounds up the division by 4. For example, 1920x1080 gives 480x270, and a width of 1 still
      // gives 1.
      int width = Math.max(1, (hands.field_1482 + 3) / 4);
      int height = Math.max(1, (hands.field_1481 + 3) / 4);
      if (auraHorizontal == null) {
         auraHorizontal = new class_6367("Bubbles aura horizontal", width, height, false);
      } else if (auraHorizontal.field_1482 != width || auraHorizontal.field_1481 != height) {
         auraHorizontal.method_1234(width, height);
      }
      if (auraVertical == null) {
         auraVertical = new class_6367("Bubbles aura vertical", width, height, false);
      } else if (auraVertical.field_1482 != width || auraVertical.field_1481 != height) {
         auraVertical.method_1234(width, height);
      }
      if (horizontalSettings == null) {
         horizontalSettings = device.createBuffer(() -> "Bubbles aura horizontal settings", 136, 16L);
      }
      if (verticalSettings == null) {
         verticalSettings = device.createBuffer(() -> "Bubbles aura vertical settings", 136, 16L);
      }
      // A separable blur: a horizontal pass from hands into auraHorizontal, then a vertical pass
      // into auraVertical. Each step is radius / (6 × full size) in UV; radius 12 at width 1920
      // gives about 0.00104.
      blur(hands, auraHorizontal, horizontalSettings, radius / (6.0F * hands.field_1482), 0.0F);
      blur(auraHorizontal, auraVertical, verticalSettings, 0.0F, radius / (6.0F * hands.field_1481));
   }

   private static void blur(class_6367 source, class_6367 target, GpuBuffer uniform, float dx, float dy) {
      CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
      try (MemoryStack stack = MemoryStack.stackPush()) {
         // 16-byte block: x step, y step and two padding zeros.
         ByteBuffer data = stack.malloc(16);
         data.putFloat(dx).putFloat(dy).putFloat(0.0F).putFloat(0.0F).flip();
         encoder.writeToBuffer(uniform.slice(), data);
      }
      try (RenderPass pass = encoder.createRenderPass(() -> "Bubbles hand aura blur", target.method_71639(), OptionalInt.empty())) {
         pass.setPipeline(AURA_BLUR);
         pass.bindTexture("SourceTexture", source.method_71639(), RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR));
         pass.setUniform("BlurSettings", uniform);
         pass.draw(0, 3);
      }
   }

   private static void closeAura() {
      if (auraHorizontal != null) {
         auraHorizontal.method_1238();
         auraHorizontal = null;
      }
      if (auraVertical != null) {
         auraVertical.method_1238();
         auraVertical = null;
      }
      if (horizontalSettings != null) {
         horizontalSettings.close();
         horizontalSettings = null;
      }
      if (verticalSettings != null) {
         verticalSettings.close();
         verticalSettings = null;
      }
   }

   /**
    * Writes red, green, blue, then alpha as 0–1 floats. >>> keeps alpha unsigned, so 0x80FF0000
    * becomes 1, 0, 0, about 0.502.
    */
   private static void color(ByteBuffer buffer, int argb) {
      buffer.putFloat((argb >> 16 & 0xFF) / 255.0F)
         .putFloat((argb >> 8 & 0xFF) / 255.0F)
         .putFloat((argb & 0xFF) / 255.0F)
         .putFloat((argb >>> 24) / 255.0F);
   }

   public static void fail(RuntimeException exception) {
      restoreTarget();
      // Logs only the first failure; once failed is set, begin() returns false until restart.
      if (!failed) {
         LoggerFactory.getLogger("ZaltaRel").error("Hand shader disabled; vanilla hands restored", exception);
      }
      failed = true;
      close();
   }

   public static void releaseUnused() {
      // Frees resources when no world is loaded or more than 120 AnimationClock frames have passed
      // since the last begin().
      if (hands != null && (class_310.method_1551().field_1687 == null || AnimationClock.frame() - lastUsedFrame > 120L)) {
         close();
      }
   }

   public static void close() {
      restoreTarget();
      if (hands != null) {
         hands.method_1238();
         hands = null;
      }
      if (settings != null) {
         settings.close();
         settings = null;
      }
      closeAura();
      // Forces the pipelines to be checked again when resources are rebuilt.
      auraValidated = false;
      validated = false;
   }
}
