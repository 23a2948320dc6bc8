/*
 * Checks that each of the eighteen filters listed in FILTERS has a fragment shader that the
 * external glslangValidator tool accepts as GLSL ES 1.00, and that no two filters share the same
 * shader text. Both tests go through fragmentShader, which builds a filter by reflection and reads
 * GPUImageFilter's private mFragmentShader field. The validator is started by bare name, so it
 * must be on the PATH; otherwise ProcessBuilder.start throws and the test errors.
 */
package selfie.beautyplus.b612.com.njdev.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * GL does not run under Robolectric, so this compiles every IF filter's fragment shader with
 * glslangValidator as GLSL ES 1.00. GPUImageFilter's constructor only stores the two shader
 * strings, so the filters are built with a null Context.
 */
public class FilterShaderTest {

    /** Same order as Imagemake.addFilters. */
    private static final Class<?>[] FILTERS = {
            IF1977Filter.class, IFAmaroFilter.class, IFBrannanFilter.class,
            IFEarlybirdFilter.class, IFHefeFilter.class, IFHudsonFilter.class,
            IFInkwellFilter.class, IFLomoFilter.class, IFLordKelvinFilter.class,
            IFNashvilleFilter.class, IFRiseFilter.class, IFSierraFilter.class,
            IFSutroFilter.class, IFToasterFilter.class, IFValenciaFilter.class,
            IFWaldenFilter.class, IFXprollFilter.class, IFImageSepiaFilter.class };

    /**
     * getConstructor needs a public constructor taking one Context, or it throws
     * NoSuchMethodException. The field is looked up on GPUImageFilter itself because
     * getDeclaredField does not search superclasses.
     */
    private static String fragmentShader(Class<?> filterClass) throws Exception {
        GPUImageFilter filter = (GPUImageFilter) filterClass
                .getConstructor(Context.class).newInstance((Context) null);
        Field f = GPUImageFilter.class.getDeclaredField("mFragmentShader");
        f.setAccessible(true);
        return (String) f.get(filter);
    }

    @Test
    public void everyFragmentShaderCompilesAsGlslEs100() throws Exception {
        List<String> failures = new ArrayList<>();
        for (Class<?> c : FILTERS) {
            // -S frag selects the fragment stage and --stdin reads the source from standard input.
            // Merging stderr into stdout puts every diagnostic in the one stream read below.
            Process p = new ProcessBuilder("glslangValidator", "--stdin", "-S", "frag")
                    .redirectErrorStream(true).start();
            // Closing the stream ends the validator's input so it can finish. The prepended
            // #version 100 line makes it parse the source as GLSL ES 1.00.
            try (OutputStream in = p.getOutputStream()) {
                in.write(("#version 100\n" + fragmentShader(c)).getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The output is drained before waitFor, so a full pipe cannot leave the process
            // blocked.
            try (InputStream o = p.getInputStream()) {
                o.transferTo(out);
            }
            int code = p.waitFor();
            // Failures are collected rather than asserted one by one, so a single run reports
            // every filter that fails, each with its exit code and output.
            if (code != 0) {
                failures.add(c.getSimpleName() + " (exit " + code + "):\n"
                        + out.toString(StandardCharsets.UTF_8));
            }
        }
        assertTrue("Shaders failing glslangValidator:\n" + String.join("\n", failures),
                failures.isEmpty());
    }

    @Test
    public void everyFilterHasItsOwnShader() throws Exception {
        Set<String> shaders = new HashSet<>();
        for (Class<?> c : FILTERS) {
            shaders.add(fragmentShader(c));
        }
        // The HashSet drops identical strings, so its size reaches 18 only when all shaders
        // differ.
        assertEquals(FILTERS.length, shaders.size());
    }
}
