package selfie.beautyplus.b612.com.njdev.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Walden": bright washed-out look with a pale yellow tint.
 */
public class IFWaldenFilter extends GPUImageFilter {

    public IFWaldenFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, IFShader.fragment(
                "c = mix(pow(c, vec3(0.85)), vec3(1.0, 0.95, 0.6), 0.2);"));
    }
}
