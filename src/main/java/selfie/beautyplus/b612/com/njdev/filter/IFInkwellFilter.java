/*
 * Builds a GPUImage filter setting all three channels to a smoothstep of luma: luma up to 0.05
 * turns black, from 0.95 up white, and 0.5 stays 0.5.
 */
package selfie.beautyplus.b612.com.njdev.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Inkwell": black and white with deepened contrast.
 */
public class IFInkwellFilter extends GPUImageFilter {

    public IFInkwellFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, IFShader.fragment(
                "c = vec3(smoothstep(0.05, 0.95, luma(c)));"));
    }
}
