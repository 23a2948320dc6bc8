/*
 * Builds a GPUImage filter whose shader scales red up and blue down, adds a small warm offset,
 * then raises contrast by 1.15, so mid grey becomes about (0.70, 0.52, 0.30).
 */
package selfie.beautyplus.b612.com.njdev.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Lord Kelvin": burnt orange warmth with cut blues.
 */
public class IFLordKelvinFilter extends GPUImageFilter {

    public IFLordKelvinFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, IFShader.fragment(
                "c = c * vec3(1.22, 1.0, 0.66) + vec3(0.06, 0.02, 0.0);"
                + "c = contrast(c, 1.15);"));
    }
}
