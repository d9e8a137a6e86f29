#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_texture;
uniform float u_lower;
uniform float u_upper;
varying vec4 v_color;
varying vec2 v_texCoord;

void main() {
    float distance = texture2D(u_texture, v_texCoord).a;
    float alpha = smoothstep(u_lower, u_upper, distance);
    float outline = smoothstep(u_lower - 0.2, u_upper - 0.2, distance);
    vec3 color = mix(vec3(0.0), v_color.rgb, alpha);
    gl_FragColor = vec4(color, v_color.a * outline);
}
