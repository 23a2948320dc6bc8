/*
 * Builds a GPUImage filter whose shader lifts midtones with a 0.85 power, scales blue by 1.22 and
 * red by 0.85, adds contrast and a light vignette, so mid grey becomes about (0.47, 0.56, 0.70).
 */
package selfie.beautyplus.b612.com.njdev.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Hudson": icy blue, bright and slightly contrasted, light vignette.
 */
public class IFHudsonFilter extends GPUImageFilter {

    public IFHudsonFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, IFShader.fragment(
                "c = pow(c, vec3(0.85)) * vec3(0.85, 1.0, 1.22);"
                + "c = contrast(c, 1.15);"
                + "c *= vignette(0.2);"));
    }
}
