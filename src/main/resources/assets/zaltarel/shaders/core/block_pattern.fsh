#version 330

#moj_import <minecraft:dynamictransforms.glsl>

// TextureMat carries the parameters BlockPatternRenderer.prepare() writes (columns):
//   [0]   secondary colour, RGBA 0..1
//   [1].x phase (1 per second at speed 100)
//   [1].y pattern ordinal (12 = VIDEO)
//   [1].z pattern scale (1 = 100%)
//   [1].w pattern opacity, already multiplied by the fade-in
//   [2].x video width / height (1 without a clip)
uniform sampler2D Sampler0;

in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

const int PATTERN_VIDEO = 12;

void main() {
    vec4 secondary = TextureMat[0];
    float phase = TextureMat[1].x;
    int pattern = int(TextureMat[1].y + 0.5);
    float scale = max(TextureMat[1].z, 0.01);
    float opacity = TextureMat[1].w;
    float aspect = max(TextureMat[2].x, 0.01);

    vec4 color;
    if (pattern == PATTERN_VIDEO) {
        // Show the current video frame, cropped to the square face without stretching.
        vec2 uv = texCoord0 - 0.5;
        if (aspect > 1.0) {
            uv.x /= aspect;
        } else {
            uv.y *= aspect;
        }
        color = texture(Sampler0, uv + 0.5);
    } else {
        // Stripes blending the outline colour into the secondary colour, scrolling with phase.
        // The pattern ordinal only turns the stripe direction, so each choice looks distinct.
        float angle = float(pattern) * 0.7;
        vec2 p = texCoord0 / scale;
        float d = p.x * cos(angle) + p.y * sin(angle);
        float wave = 0.5 + 0.5 * sin(6.2831853 * (2.0 * d - phase));
        color = mix(vertexColor, secondary, wave);
    }

    color.a *= opacity;
    color *= ColorModulator;
    if (color.a <= 0.0) {
        discard;
    }
    fragColor = color;
}
