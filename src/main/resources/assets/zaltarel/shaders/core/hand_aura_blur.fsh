#version 330

// One pass of the separable aura blur: Gaussian along Step (texture units per tap),
// horizontal pass (dx, 0) then vertical pass (0, dy). 13 taps reach 6 steps = the aura radius.
uniform sampler2D SourceTexture;

layout(std140) uniform BlurSettings {
    vec2 Step;
    vec2 Unused;
};

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec4 sum = vec4(0.0);
    float total = 0.0;
    for (int i = -6; i <= 6; i++) {
        float w = exp(-float(i * i) / 18.0);
        sum += texture(SourceTexture, texCoord + Step * float(i)) * w;
        total += w;
    }
    fragColor = sum / total;
}
