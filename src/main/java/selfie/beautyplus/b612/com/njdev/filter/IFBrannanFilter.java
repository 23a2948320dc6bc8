/*
 * Builds a GPUImage filter whose shader keeps 55% of the saturation, stretches contrast by 1.35
 * around mid grey, then tints, so mid grey 0.5 becomes (0.52, 0.53, 0.41).
 */
package selfie.beautyplus.b612.com.njdev.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Brannan": high contrast, low saturation, metallic yellow-green tint.
 */
public class IFBrannanFilter extends GPUImageFilter {

    public IFBrannanFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, IFShader.fragment(
                "c = contrast(saturate(c, 0.55), 1.35);"
                + "c *= vec3(1.04, 1.06, 0.82);"));
    }
}
