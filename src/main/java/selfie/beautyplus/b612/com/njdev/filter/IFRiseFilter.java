package selfie.beautyplus.b612.com.njdev.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Rise": soft warm glow, brighter and lower in contrast.
 */
public class IFRiseFilter extends GPUImageFilter {

    public IFRiseFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, IFShader.fragment(
                "c = pow(c, vec3(0.78)) * vec3(1.06, 1.0, 0.9);"
                + "c = contrast(c, 0.88);"));
    }
}
