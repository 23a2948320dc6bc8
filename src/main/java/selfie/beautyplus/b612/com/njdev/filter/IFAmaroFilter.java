package selfie.beautyplus.b612.com.njdev.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Amaro": brighter exposure, lifted shadows with a cool cast, light vignette.
 */
public class IFAmaroFilter extends GPUImageFilter {

    public IFAmaroFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, IFShader.fragment(
                "c = pow(c, vec3(0.8));"
                + "c += vec3(0.0, 0.03, 0.08) * (1.0 - c);"
                + "c *= vignette(0.25);"));
    }
}
