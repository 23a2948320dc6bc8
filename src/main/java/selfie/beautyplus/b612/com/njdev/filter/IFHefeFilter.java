/*
 * Builds a GPUImage filter whose shader boosts saturation by 1.35 and contrast by 1.3, scales red
 * up and blue down, and darkens the corners to about 61% of their value.
 */
package selfie.beautyplus.b612.com.njdev.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Hefe": punchy contrast and saturation, warm, with a vignette.
 */
public class IFHefeFilter extends GPUImageFilter {

    public IFHefeFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, IFShader.fragment(
                "c = contrast(saturate(c, 1.35), 1.3);"
                + "c *= vec3(1.08, 1.0, 0.86);"
                + "c *= vignette(0.4);"));
    }
}
