/*
 * Binds the native Vosk speech library through JNA and wraps its model and recognizer handles. The
 * library loads on first use of a Model or Decoder through the holder class. A Model is opened
 * from a directory path and passed to a Decoder together with a JSON grammar; audio is then fed in
 * and JSON results are read back. Each wrapper frees its native handle on the first close.
 */
package com.zaltarel.client.voice;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Platform;
import com.sun.jna.Pointer;

import java.util.Map;

public final class VoiceEngine {
    /**
     * JNA binds by name, so these names and signatures must match the exported C functions.
     */
    private interface Api extends Library {
        void vosk_set_log_level(int level);
        Pointer vosk_model_new(String path);
        void vosk_model_free(Pointer model);
        int vosk_model_find_word(Pointer model, String word);
        Pointer vosk_recognizer_new_grm(Pointer model, float sampleRate, String grammar);
        int vosk_recognizer_accept_waveform(Pointer recognizer, byte[] data, int len);
        String vosk_recognizer_result(Pointer recognizer);
        String vosk_recognizer_final_result(Pointer recognizer);
        void vosk_recognizer_reset(Pointer recognizer);
        void vosk_recognizer_free(Pointer recognizer);
    }
    /**
     * Class initialization defers loading the native library until API is first read, and the JVM
     * runs it once.
     */
    private static final class Holder {
        private static final Api API = load();
        /**
         * JNA adds the "lib" prefix itself off Windows. UTF-8 keeps Cyrillic words intact across
         * the native call. The native log level is lowered here; the vosk binding's own LibVosk is
         * not touched, since it would load a second copy of the library.
         */
        private static Api load() { Api api = Native.load(Platform.isWindows() ? "libvosk" : "vosk", Api.class, Map.of(Library.OPTION_STRING_ENCODING, "UTF-8")); api.vosk_set_log_level(-1); return api; }
    }
    /**
     * findWord returns a negative value for words outside the model vocabulary, and the grammar
     * filtering in VoiceCommands relies on that.
     */
    public static final class Model implements AutoCloseable { private Pointer pointer; public Model(String path) { pointer = Holder.API.vosk_model_new(path); if (pointer == null) throw new IllegalStateException("Unable to load voice model"); } public int findWord(String word) { return Holder.API.vosk_model_find_word(pointer, word); } @Override public void close() { if (pointer != null) { Holder.API.vosk_model_free(pointer); pointer = null; } } }
    public static final class Decoder implements AutoCloseable {
        private Pointer pointer;
        /**
         * The sample rate is fixed here, so the PCM fed in must be 16 kHz.
         */
        public Decoder(Model model, String grammar) { pointer = Holder.API.vosk_recognizer_new_grm(model.pointer, 16_000F, grammar); if (pointer == null) throw new IllegalStateException("Unable to create voice decoder"); }
        /**
         * Native 1 means an utterance ended and getResult holds it, 0 means keep feeding, and a
         * negative value is an error.
         */
        public boolean acceptWaveForm(byte[] bytes, int length) { int result = Holder.API.vosk_recognizer_accept_waveform(pointer, bytes, length); if (result < 0) throw new IllegalStateException("Voice decoder rejected PCM input"); return result == 1; }
        public String getResult() { return Holder.API.vosk_recognizer_result(pointer); }
        public String getFinalResult() { return Holder.API.vosk_recognizer_final_result(pointer); }
        public void reset() { Holder.API.vosk_recognizer_reset(pointer); }
        /**
         * Nulling the pointer makes a second close do nothing.
         */
        @Override public void close() { if (pointer != null) { Holder.API.vosk_recognizer_free(pointer); pointer = null; } }
    }
}
