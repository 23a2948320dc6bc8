/*
 * Builds a GPUImage filter whose shader, from the distance d to the centre, adds a warm offset
 * scaled by 1 − 2d (full at the centre, negative beyond d = 0.5), raises contrast, then browns
 * pixels as d grows.
 */
package selfie.beautyplus.b612.com.njdev.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Toaster": orange glow in the centre, contrast, burnt brown edges.
 */
public class IFToasterFilter extends GPUImageFilter {

    public IFToasterFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, IFShader.fragment(
                "float d = distance(textureCoordinate, vec2(0.5));"
                + "c += vec3(0.16, 0.06, -0.04) * (1.0 - 2.0 * d);"
                + "c = contrast(c, 1.2);"
                + "c = mix(c, c * vec3(0.7, 0.4, 0.25), smoothstep(0.35, 0.75, d));"));
    }
}
