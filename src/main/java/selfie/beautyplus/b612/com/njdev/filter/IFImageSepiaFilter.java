/*
 * Builds a GPUImage filter mapping each pixel's luma to a brown tone plus a small warm offset, so
 * white becomes (1.0 after clamping, 0.88, 0.62).
 */
package selfie.beautyplus.b612.com.njdev.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Sepia": monochrome brown tone.
 */
public class IFImageSepiaFilter extends GPUImageFilter {

    public IFImageSepiaFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, IFShader.fragment(
                "c = luma(c) * vec3(1.1, 0.86, 0.62) + vec3(0.04, 0.02, 0.0);"));
    }
}
