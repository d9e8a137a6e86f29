#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_texture;
// RenderMode: 0 normal, 1 desaturated, 2 brightened.
uniform float u_renderType;
varying vec4 v_color;
varying vec2 v_texCoord;

void main() {
    vec4 color = v_color * texture2D(u_texture, v_texCoord);
    if (u_renderType > 0.5 && u_renderType < 1.5) {
        color.rgb = vec3(dot(color.rgb, vec3(0.299, 0.587, 0.114)));
    } else if (u_renderType > 1.5 && u_renderType < 2.5) {
        color.rgb = min(color.rgb * 1.5, vec3(1.0));
    }
    gl_FragColor = color;
}
