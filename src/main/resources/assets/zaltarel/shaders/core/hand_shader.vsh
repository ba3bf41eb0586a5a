#version 330

// Full-screen triangle drawn with no vertex buffer (three vertices, empty vertex format).
// Vertex 0 -> (0,0), 1 -> (2,0), 2 -> (0,2) in texture space; the visible part covers 0..1.
out vec2 texCoord;

void main() {
    vec2 uv = vec2((gl_VertexID << 1) & 2, gl_VertexID & 2);
    gl_Position = vec4(uv * 2.0 - 1.0, 0.0, 1.0);
    texCoord = uv;
}
