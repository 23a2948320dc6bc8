/*
 * Builds a GPUImage filter whose shader raises contrast by 1.1, scales to 75% and adds a pink-red
 * offset, so black becomes about (0.18, 0.02, 0.08).
 */
package selfie.beautyplus.b612.com.njdev.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "1977": faded pink-red look with lifted blacks.
 */
public class IF1977Filter extends GPUImageFilter {

    public IF1977Filter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, IFShader.fragment(
                "c = contrast(c, 1.1) * 0.75 + vec3(0.22, 0.06, 0.12);"));
    }
}
