#version 150

uniform sampler2D DiffuseSampler;

uniform float Strength;
uniform float Vivid;
uniform float Crystal;
uniform float Stimulant;
uniform float BreathTime;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    // The view swells and settles with a slow breath; Strength sets how far.
    float breath = sin(BreathTime * 1.6) * 0.012 * Strength;
    vec3 color = texture(DiffuseSampler, (texCoord - 0.5) * (1.0 - breath) + 0.5).rgb;
    // Vivid raises the saturation; crystal focus and stimulant cool the colours.
    float grey = dot(color, vec3(0.299, 0.587, 0.114));
    color = mix(vec3(grey), color, 1.0 + 0.6 * Vivid);
    color *= mix(vec3(1.0), vec3(0.85, 1.0, 1.1), 0.3 * Crystal + 0.25 * Stimulant);
    fragColor = vec4(color, 1.0);
}
