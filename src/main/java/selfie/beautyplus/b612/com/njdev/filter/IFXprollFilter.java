/*
 * Builds a GPUImage filter whose shader S-curves red and, more steeply, green, squeezes blue into
 * 0.17 to 0.82, and darkens corners to about 71%.
 */
package selfie.beautyplus.b612.com.njdev.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Xp roll": cross-processed, hard red/green curves, flattened blue, vignette.
 */
public class IFXprollFilter extends GPUImageFilter {

    public IFXprollFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, IFShader.fragment(
                "c.r = smoothstep(0.0, 1.0, c.r);"
                + "c.g = smoothstep(0.05, 0.95, c.g);"
                + "c.b = c.b * 0.65 + 0.17;"
                + "c *= vignette(0.3);"));
    }
}
