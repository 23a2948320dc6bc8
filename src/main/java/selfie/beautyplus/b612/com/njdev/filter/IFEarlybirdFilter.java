/*
 * Builds a GPUImage filter whose shader blends 45% toward a warm-tinted grey, scales by 0.88, adds
 * 0.07, then vignettes: centre white becomes about (1.0, 0.93, 0.82) and corners drop to about
 * half.
 */
package selfie.beautyplus.b612.com.njdev.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Earlybird": faded warm half-sepia with a strong vignette.
 */
public class IFEarlybirdFilter extends GPUImageFilter {

    public IFEarlybirdFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, IFShader.fragment(
                "c = mix(c, luma(c) * vec3(1.12, 0.94, 0.68), 0.45);"
                + "c = c * 0.88 + 0.07;"
                + "c *= vignette(0.5);"));
    }
}
