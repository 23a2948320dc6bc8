package selfie.beautyplus.b612.com.njdev.filter;

/**
 * Builds the fragment shaders of the IF filters. Each filter supplies only the lines that change
 * the colour c (mediump vec3, the input pixel); this class wraps them with the input texture read,
 * a few colour helpers and the final clamp. The alpha of the input pixel is kept.
 */
final class IFShader {

    private static final String HEAD = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }\n"
            // s = 0 grey, 1 unchanged, > 1 more saturated
            + "vec3 saturate(vec3 c, float s) { return mix(vec3(luma(c)), c, s); }\n"
            // k > 1 more contrast around mid grey
            + "vec3 contrast(vec3 c, float k) { return (c - 0.5) * k + 0.5; }\n"
            // 1 in the centre, falling to 1 - strength in the corners
            + "float vignette(float strength) {\n"
            + "  float d = distance(textureCoordinate, vec2(0.5));\n"
            + "  return 1.0 - strength * smoothstep(0.3, 0.75, d);\n"
            + "}\n"
            + "void main() {\n"
            + "  vec4 src = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  vec3 c = src.rgb;\n";

    private static final String TAIL = "\n"
            + "  gl_FragColor = vec4(clamp(c, 0.0, 1.0), src.a);\n"
            + "}\n";

    /** Fragment shader source running body (GLSL statements on vec3 c) on each pixel. */
    static String fragment(String body) {
        return HEAD + body + TAIL;
    }
}
