#version 330

// Composites the offscreen hands over the main target (premultiplied-alpha blend):
// surface tint, outline and soft glow from the first five vec4s, aura from the last four.
uniform sampler2D HandTexture; // hands drawn over transparent black, so colours are premultiplied
uniform sampler2D AuraTexture; // blurred hands at quarter size (just the hands when the aura is off)

// 144 bytes, in the order HandShaderRenderer.composite() writes them.
layout(std140) uniform HandSettings {
    vec4 ColorA;
    vec4 ColorB;
    float Time;          // seconds * speed / 100
    float Style;         // 0 TINT, 1 GRADIENT, 2 AURORA, 3 GLASS, 4 OUTLINE
    float Strength;      // 0..1
    float TextureMix;    // 0..1, how much of the original shading shows through the tint
    float OutlineWidth;  // pixels
    float Glow;          // 0..1
    float Opacity;       // 0.1..1
    float Padding0;
    float InvWidth;
    float InvHeight;
    float Aspect;        // width / height
    float Padding1;
    vec4 AuraColorA;
    vec4 AuraColorB;
    float AuraPhase;     // radians, 0..2pi
    float AuraStyle;     // 0 PEARL, 1 FLOW, 2 RAINBOW, 3 PULSE, 4 NEON
    float AuraIntensity; // 0..1, 0 when the aura is off
    float AuraPulse;     // 0..0.5
    float AuraRim;       // pixels
    float AuraScale;     // wave density, 1 = 100%
    float AuraDirection; // 0 UP, 1 DOWN, 2 DIAGONAL, 3 SIDEWAYS
    float AuraSwing;     // 0..1 flash while the arm swings
};

in vec2 texCoord;

out vec4 fragColor;

// Largest hand alpha among 8 samples on a circle of the given radius in pixels.
float ringMax(vec2 uv, float radius) {
    vec2 offset = vec2(InvWidth, InvHeight) * radius;
    float result = 0.0;
    for (int i = 0; i < 8; i++) {
        float angle = float(i) * 0.7853982;
        result = max(result, texture(HandTexture, uv + offset * vec2(cos(angle), sin(angle))).a);
    }
    return result;
}

// Mean hand alpha among 8 samples on a circle of the given radius in pixels.
float ringMean(vec2 uv, float radius) {
    vec2 offset = vec2(InvWidth, InvHeight) * radius;
    float result = 0.0;
    for (int i = 0; i < 8; i++) {
        float angle = float(i) * 0.7853982;
        result += texture(HandTexture, uv + offset * vec2(cos(angle), sin(angle))).a;
    }
    return result / 8.0;
}

void main() {
    vec2 uv = texCoord;
    vec2 screen = vec2(uv.x * Aspect, uv.y); // square units, so waves are not stretched
    vec4 hand = texture(HandTexture, uv);
    float a = hand.a;
    vec3 base = a > 0.0 ? hand.rgb / a : vec3(0.0);
    float lum = dot(base, vec3(0.299, 0.587, 0.114));

    vec4 result = hand;

    if (Strength > 0.0) {
        int style = int(Style + 0.5);
        float t = Time;
        float k;
        if (style == 0) {
            k = 0.5 + 0.5 * sin(t);                                         // TINT: one colour, slowly A <-> B
        } else if (style == 1) {
            k = 0.5 + 0.5 * sin(screen.y * 6.0 + t);                        // GRADIENT: scrolling bands
        } else if (style == 2) {
            k = 0.5 + 0.5 * sin(screen.x * 8.0 + 1.5 * sin(screen.y * 5.0 + t) + t); // AURORA: wavy curtains
        } else if (style == 3) {
            k = 0.5 + 0.5 * sin(lum * 12.0 + (screen.x + screen.y) * 4.0 + t); // GLASS: pearly shimmer
        } else {
            k = 0.5 + 0.5 * sin((screen.x + screen.y) * 6.0 + t);           // OUTLINE: colours the edge only
        }
        vec4 tint = mix(ColorA, ColorB, k);

        // Tint the hand; TextureMix keeps the original light and dark of the skin.
        vec3 tinted = clamp(tint.rgb * mix(1.0, 2.0 * lum, TextureMix), 0.0, 1.0);
        float amount = style == 4 ? 0.0 : Strength * tint.a;
        result = vec4(mix(base, tinted, amount) * a, a);

        // Outline: a band OutlineWidth pixels wide just outside the hand (at least 1 pixel for OUTLINE).
        float width = style == 4 ? max(OutlineWidth, 1.0) : OutlineWidth;
        if (width > 0.0) {
            float edge = ringMax(uv, width) * tint.a * (1.0 - result.a);
            result += vec4(tint.rgb, 1.0) * edge;
        }

        // Soft glow: a faint halo a few pixels further out.
        if (Glow > 0.0) {
            float halo = 0.5 * (ringMean(uv, width + 3.0) + ringMean(uv, width + 8.0));
            result += vec4(tint.rgb, 1.0) * halo * Glow * tint.a * (1.0 - result.a);
        }

        result *= Opacity;
    }

    if (AuraIntensity > 0.0) {
        int auraStyle = int(AuraStyle + 0.5);
        int direction = int(AuraDirection + 0.5);
        vec2 dir = direction == 0 ? vec2(0.0, 1.0)
                 : direction == 1 ? vec2(0.0, -1.0)
                 : direction == 2 ? vec2(0.7071068, 0.7071068)
                 : vec2(1.0, 0.0);
        // Waves travel along dir as the phase advances.
        float wave = dot(screen, dir) * 20.0 * AuraScale - AuraPhase;

        vec4 color;
        if (auraStyle == 2) {
            // RAINBOW: hue cycles along the wave; the colours' alpha still applies.
            color = vec4(0.5 + 0.5 * cos(wave + vec3(0.0, 2.0943951, 4.1887902)), max(AuraColorA.a, AuraColorB.a));
        } else if (auraStyle == 0) {
            color = mix(AuraColorA, AuraColorB, 0.5 + 0.5 * sin(wave * 0.5)); // PEARL: broad, soft shimmer
        } else {
            color = mix(AuraColorA, AuraColorB, 0.5 + 0.5 * sin(wave));
        }

        float spread = texture(AuraTexture, uv).a;
        if (auraStyle == 4) {
            spread = smoothstep(0.05, 0.3, spread);           // NEON: hard-edged
        }
        float light = spread * 0.6 + ringMax(uv, AuraRim);    // blurred halo plus a bright rim
        if (auraStyle == 1) {
            light *= 0.6 + 0.4 * sin(wave);                   // FLOW: bands run through the aura
        } else if (auraStyle == 3) {
            light *= 0.75 + 0.25 * sin(AuraPhase);            // PULSE: brightness follows the width
        }
        light *= AuraIntensity * (1.0 + AuraPulse * sin(AuraPhase)) * (1.0 + AuraSwing);

        // Behind the hand: only what the hand layer leaves uncovered.
        float alpha = clamp(light * color.a, 0.0, 1.0) * (1.0 - a) * (1.0 - result.a);
        result += vec4(color.rgb, 1.0) * alpha;
    }

    fragColor = clamp(result, 0.0, 1.0);
}
