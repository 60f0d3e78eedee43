// Stands in for launching the app on a device: `mvn -q test -Dtest=AppStart -Dvideos=/some/folder`
// starts it under Robolectric over that folder of videos (the sample videos without -Dvideos),
// prints what the main screen shows and writes a picture of it to target/main-screen.png.
package host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppStart {
    private static final String[] TABS = {"folders", "videos", "feed"};

    @Test
    public void start() throws Exception {
        String folder = System.getProperty("videos");
        Host.install(folder != null ? new File(folder) : Host.sampleVideos(), "1.3");
        Activity main = Host.start();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        ViewPager pager = Host.find(main.getWindow().getDecorView(), ViewPager.class);
        int tabs = pager.getAdapter().getCount();
        System.out.println("Tabs: " + tabs);
        for (int tab = 0; tab < 2; tab++) {
            pager.setCurrentItem(tab);
            // Unlike on a device, nothing here runs the page's background loading by itself:
            // settle waits for the AsyncTasks started so far and then idles the main looper, so
            // the list rows are filled before they are read.
            Host.settle();
            System.out.println("Tab " + tab + " (" + TABS[tab] + "):");
            RecyclerView list = Host.find(pager, RecyclerView.class);
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                Host.texts(list.getChildAt(i), texts);
                System.out.println("  " + (texts.isEmpty() ? "-" : String.join(" | ", texts)));
            }
        }
        pager.setCurrentItem(0);
        Host.settle();
        View window = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File(Host.buildDir(), "main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png);
    }
}
