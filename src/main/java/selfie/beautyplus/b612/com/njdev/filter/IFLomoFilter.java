package selfie.beautyplus.b612.com.njdev.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Lomo": very saturated, S-curve contrast and a heavy dark vignette.
 */
public class IFLomoFilter extends GPUImageFilter {

    public IFLomoFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, IFShader.fragment(
                "c = saturate(c, 1.5);"
                + "c = mix(c, c * c * (3.0 - 2.0 * c), 0.8);"
                + "c *= vignette(0.75);"));
    }
}
