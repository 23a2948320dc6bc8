// Small replacement for android.support.v8.renderscript.Element (support RenderScript), not the
// library itself: written from its callers in this project. Only the 4 x 8-bit pixel element
// exists, and every Allocation holds such pixels.
package android.support.v8.renderscript;

/** The type of one cell of an {@link Allocation}. */
public class Element {
    private Element() {
    }

    /** Four unsigned 8-bit channels, i.e. one ARGB_8888 pixel. */
    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
