/*
 * Builds a GPUImage filter whose shader tints toward peach, adds a blue-pink lift weighted by 1
 * minus luma, then lowers contrast to 0.85, so black becomes about (0.18, 0.12, 0.26).
 */
package selfie.beautyplus.b612.com.njdev.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Nashville": peach highlights over blue-pink lifted shadows, low contrast.
 */
public class IFNashvilleFilter extends GPUImageFilter {

    public IFNashvilleFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, IFShader.fragment(
                "c = c * vec3(1.0, 0.86, 0.7) + vec3(0.12, 0.05, 0.22) * (1.0 - luma(c));"
                + "c = contrast(c, 0.85);"));
    }
}
