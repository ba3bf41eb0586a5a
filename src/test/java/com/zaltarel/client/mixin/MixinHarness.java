/*
 * Lets mixin tests run a handler outside injection. call finds a declared method by name and
 * argument count and invokes it, shadow fills a @Shadow field, and ci and cir build cancellable
 * callbacks. Around each test it snapshots every static field of AnimationClock and writes them
 * back afterwards, then resets ClickTracker and the modules. Handlers that advance the clock or
 * record clicks and module state therefore leave nothing for the next test.
 */
package com.zaltarel.client.mixin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import com.zaltarel.client.ClientHarness;
import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.util.ClickTracker;

/**
 * The stand-in host applies no mixins, so a test runs a handler as the injected code would: on an
 * instance of the mixin class (an anonymous subclass), with a callback made by hand.
 */
abstract class MixinHarness extends ClientHarness {
    /**
     * Holds a snapshot of AnimationClock's static fields, filled before each test and replayed
     * after it.
     */
    private final java.util.Map<java.lang.reflect.Field, Object> clock = new java.util.HashMap<>();

    /** The frame hook advances the animation clock, which the stand-in host never does: kept as found. */
    @BeforeEach
    void saveClock() throws IllegalAccessException {
        for (var field : AnimationClock.class.getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            Object value = field.get(null);
            // Arrays are cloned because the clock writes into them in place; a stored live array
            // would change along with it.
            clock.put(field, value instanceof float[] array ? array.clone() : value);
        }
    }

    /** Leaves no clock, clicks or module session state (pickups, pops, wounds) to the next test class. */
    @AfterEach
    void restore() throws IllegalAccessException {
        for (var entry : clock.entrySet()) {
            // Saved arrays are copied into the array the field holds now rather than assigned, so
            // the field keeps its array and holders of it see the restored values.
            if (entry.getValue() instanceof float[] saved) System.arraycopy(saved, 0, entry.getKey().get(null), 0, saved.length);
            else entry.getKey().set(null, entry.getValue());
        }
        ClickTracker.reset();
        ZaltaRelClient.modules().reset();
    }

    /** Runs the handler {@code name} of {@code type} (private, maybe static) on {@code mixin}. */
    @SuppressWarnings("unchecked")
    static <T> T call(Class<?> type, Object mixin, String name, Object... args) {
        // Matches by name and parameter count only, and the first declared match wins; argument
        // types are not compared.
        Method handler = Arrays.stream(type.getDeclaredMethods())
                .filter(m -> m.getName().equals(name) && m.getParameterCount() == args.length).findFirst()
                .orElseThrow(() -> new AssertionError("no handler " + name));
        handler.setAccessible(true);
        try {
            return (T) handler.invoke(mixin, args);
        } catch (InvocationTargetException e) {
            // A handler's own runtime exception reaches the test unchanged. Anything else,
            // including an Error, becomes an AssertionError with it as the cause.
            if (e.getCause() instanceof RuntimeException runtime) throw runtime;
            throw new AssertionError(e.getCause());
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets a @Shadow field of the mixin instance to the target's value. */
    static void shadow(Class<?> type, Object mixin, String name, Object value) {
        try {
            var field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(mixin, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static CallbackInfo ci() {
        // The callback is made cancellable, so a handler's cancel() takes effect and isCancelled()
        // reports it.
        return new CallbackInfo("handler", true);
    }

    /** As a RETURN injection gets it: holding the method's result, not yet cancelled. */
    static <R> CallbackInfoReturnable<R> cir(R value) {
        return new CallbackInfoReturnable<R>("handler", true, value);
    }
}
