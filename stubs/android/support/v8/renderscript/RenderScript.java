// Small replacement for android.support.v8.renderscript.RenderScript (support RenderScript), not
// the library itself: written from its callers in this project. The work is done on the CPU in
// plain Java, so the context holds nothing.
package android.support.v8.renderscript;

import android.content.Context;

/** A compute context; here only a handle passed to the other classes. */
public class RenderScript {
    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** Releases the context; nothing is held. */
    public void destroy() {
    }
}
