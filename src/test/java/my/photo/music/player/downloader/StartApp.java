/*
 * Runs the app once as a launch, without assertions. It takes a song folder from the songs system
 * property or writes three songs under target/start-songs, installs them and starts MainActivity.
 * It then prints the tab titles, the laid-out rows of the song list and the now-playing bar, and
 * draws the window to target/screen.png. The window is measured and laid out at 720x1280 by hand,
 * so that list rows exist and the drawing has a size. NATIVE graphics mode makes Bitmap and Canvas
 * draw real pixels.
 */
package my.photo.music.player.downloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import my.photo.music.player.downloader.Activity.MainActivity;
import my.photo.music.player.downloader.Fragment.AllSong_Fragment;
import my.photo.music.player.downloader.Fragment.TabFragment;

/**
 * The start (README): puts a folder of audio files (-Dsongs=FOLDER, else three that it writes)
 * into the media store stand-in, launches MainActivity as Android would, prints what the screen
 * shows and writes target/screen.png. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String folder = System.getProperty("songs", "");
        // An empty or absent property means the written songs; any other value is used as a path
        // as given.
        File dir = folder.isEmpty()
                ? Host.writeSongs(new File("target/start-songs"), Arrays.copyOf(Host.SONGS, 3))
                : new File(folder);
        Host.install(RuntimeEnvironment.getApplication(), dir);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(activity, 1000);

        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < TabFragment.adapter.getCount(); i++) {
            // Titles are joined with " | ", with none before the first.
            tabs.append(i == 0 ? "" : " | ").append(TabFragment.adapter.getPageTitle(i));
        }
        System.out.println("Tabs: " + tabs);
        View decor = activity.getWindow().getDecorView();
        // Without this exact measure and layout the list would have no child rows to print and the
        // canvas nothing sized to draw.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        ListView list = AllSong_Fragment.mediaListView;
        System.out.println("All Songs (" + list.getCount() + "):");
        // Only rows that fit in 1280 pixels are children, so fewer lines than getCount may be
        // printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + texts(list.getChildAt(i)));
        }
        View bar = activity.findViewById(R.id.linearLayoutPlayingSong);
        System.out.println("Now playing: " + (bar.getVisibility() == View.VISIBLE ? texts(bar) : "(hidden)"));

        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress fails; PNG ignores the quality of
        // 100.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }

    /**
     * Collects text depth first. A TextView gives its own text, a ViewGroup joins the non-empty
     * texts of its children with " - ", and any other view gives "". For example, text views "A",
     * "" and "B" in one group give "A - B".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = texts(((ViewGroup) view).getChildAt(i));
                if (!child.isEmpty()) {
                    text.append(text.length() == 0 ? "" : " - ").append(child);
                }
            }
        }
        return text.toString();
    }
}
