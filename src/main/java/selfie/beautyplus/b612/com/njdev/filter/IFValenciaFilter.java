/*
 * Builds a GPUImage filter whose shader keeps 85% of the saturation, scales by 0.85 and adds a
 * yellow offset, so black becomes (0.14, 0.09, 0 after clamping).
 */
package selfie.beautyplus.b612.com.njdev.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Valencia": warm yellowish fade, slightly less saturated.
 */
public class IFValenciaFilter extends GPUImageFilter {

    public IFValenciaFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, IFShader.fragment(
                "c = saturate(c, 0.85) * 0.85 + vec3(0.14, 0.09, -0.02);"));
    }
}
