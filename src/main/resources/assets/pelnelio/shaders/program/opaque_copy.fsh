#version 150

uniform sampler2D DiffuseSampler;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    // Copies the image back with full alpha.
    fragColor = vec4(texture(DiffuseSampler, texCoord).rgb, 1.0);
}
