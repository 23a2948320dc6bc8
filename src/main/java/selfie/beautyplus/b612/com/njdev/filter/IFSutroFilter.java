/*
 * Builds a GPUImage filter whose shader halves saturation, darkens with a 1.25 power (0.5 becomes
 * 0.42), tints toward purple, and leaves corners at about 42%.
 */
package selfie.beautyplus.b612.com.njdev.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Sutro": dark, desaturated purple-brown with a heavy vignette.
 */
public class IFSutroFilter extends GPUImageFilter {

    public IFSutroFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, IFShader.fragment(
                "c = pow(saturate(c, 0.5), vec3(1.25)) * vec3(1.0, 0.86, 0.96);"
                + "c *= vignette(0.6);"));
    }
}
