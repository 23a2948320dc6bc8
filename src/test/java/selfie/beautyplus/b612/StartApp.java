package selfie.beautyplus.b612;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import selfie.beautyplus.b612.com.njdev.piceditor.HomePage;
import selfie.beautyplus.b612.com.njdev.piceditor.Imagemake;

/**
 * The start: runs the app in its host, Robolectric. Launches HomePage as the launcher does, prints
 * the texts on the screen and saves target/HomePage.png. With -Dphoto=PATH it answers HomePage's
 * gallery request with that file, as the gallery would, and does the same for the Imagemake
 * screen that opens. Run: mvn -q test -Dtest=StartApp [-Dphoto=PATH]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.reportGlEs2();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        HomePage home = Robolectric.buildActivity(HomePage.class, launch).setup().get();
        show(home);

        String photo = System.getProperty("photo", "");
        if (photo.isEmpty()) return;
        AppHost.withText(home.getWindow().getDecorView(), "Edit Photo").performClick();
        ShadowActivity shadow = shadowOf(home);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        System.out.println("HomePage asks: " + gallery);
        shadow.receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(photo).getAbsoluteFile())));
        Intent next = shadow.getNextStartedActivity();
        show(Robolectric.buildActivity(Imagemake.class, next).setup().get());
    }

    private static void show(Activity screen) throws Exception {
        String name = screen.getClass().getSimpleName();
        System.out.println("== " + name + ": " + AppHost.texts(screen.getWindow().getDecorView()));
        File png = AppHost.save(AppHost.render(screen.getWindow().getDecorView()),
                new File("target/" + name + ".png"));
        System.out.println("saved " + png.getAbsolutePath());
    }
}
