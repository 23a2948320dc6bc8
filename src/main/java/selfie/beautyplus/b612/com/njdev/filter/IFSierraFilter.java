package selfie.beautyplus.b612.com.njdev.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * "Sierra": faded, muted and soft, with a gentle vignette.
 */
public class IFSierraFilter extends GPUImageFilter {

    public IFSierraFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, IFShader.fragment(
                "c = saturate(c, 0.75) * 0.78 + vec3(0.14, 0.13, 0.12);"
                + "c *= vignette(0.3);"));
    }
}
