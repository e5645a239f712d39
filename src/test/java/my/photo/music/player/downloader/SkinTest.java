/*
 * Checks the background picker end to end: songs are installed and MainActivity is started so that
 * its now-playing bar can open the player, and ImageSelectActivity's grid is read through its
 * adapter. Helpers reduce the grid to a "N tiles, marked i," string and open AudioPlayerActivity
 * from the bar to read its background, so one test can follow a choice from the picker to the
 * player. The single test runs its steps in order: a built-in tile, a cancelled gallery pick, a
 * real gallery pick, a fresh picker, and back to a built-in tile.
 */
package my.photo.music.player.downloader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import my.photo.music.player.downloader.Activity.AudioPlayerActivity;
import my.photo.music.player.downloader.Activity.ImageSelectActivity;
import my.photo.music.player.downloader.Activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The skin picker: built-in backgrounds and gallery images, the mark, and the player's background. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {
    /**
     * Each test gets a new folder for the written songs and the PNG handed to the gallery pick,
     * and JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a new view for the position from the grid's adapter, passing a null convertView. The
     * tile therefore shows the adapter's current state whether or not the grid has laid it out,
     * and a click on it goes to whatever listeners the adapter set.
     */
    private static View tile(ImageSelectActivity picker, int position) {
        GridView grid = (GridView) picker.findViewById(R.id.image_select_gridview);
        return grid.getAdapter().getView(position, null, grid);
    }

    /** The positions of the tiles that show the mark. */
    private static String marked(ImageSelectActivity picker) {
        ListAdapter adapter = ((GridView) picker.findViewById(R.id.image_select_gridview)).getAdapter();
        StringBuilder marked = new StringBuilder();
        // Each tile is rebuilt and its checked view tested on its own. For example, 11 tiles with
        // only tile 1 showing the mark give "11 tiles, marked 1,", trailing comma included.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (tile(picker, i).findViewById(R.id.checked).getVisibility() == View.VISIBLE) {
                marked.append(i).append(',');
            }
        }
        // The count is part of the string, so a tile added by a gallery pick (11 to 12) is checked
        // in the same assertion as the mark.
        return adapter.getCount() + " tiles, marked " + marked;
    }

    /** Opens the player as the library's now-playing bar does and returns its background. */
    private static Drawable playerBackground(MainActivity main) {
        // In Robolectric the click only records the intent. The player is then built here from
        // that intent.
        main.findViewById(R.id.linearLayoutPlayingSong).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<AudioPlayerActivity> player =
                Robolectric.buildActivity(AudioPlayerActivity.class, open).setup();
        Host.settle(main, 300);
        Drawable background = player.get().findViewById(R.id.linearLayoutPlayer).getBackground();
        // The player is torn down before returning, so each call reads the background of a new
        // player built under the current choice.
        player.pause().stop().destroy();
        return background;
    }

    @Test
    public void chosenSkinIsMarkedAndBecomesThePlayersBackground() throws Exception {
        // Songs go in before MainActivity starts, because playerBackground opens the player
        // through the library's bar.
        Host.install(RuntimeEnvironment.getApplication(),
                Host.writeSongs(folder.newFolder("songs"), Arrays.copyOf(Host.SONGS, 2)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(main, 500);
        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class).setup().get();
        assertEquals("11 tiles, marked 1,", marked(picker)); // the default background_1

        // The click goes to the tile's image view. The mark then moves from tile 1 to tile 3.
        tile(picker, 3).findViewById(R.id.image).performClick();
        assertEquals("11 tiles, marked 3,", marked(picker));
        // getCreatedFromResId names the resource the drawable came from, so the check needs no
        // pixel comparison.
        assertEquals(R.drawable.background_3, shadowOf(playerBackground(main)).getCreatedFromResId());

        // The first tile opens the gallery; a cancelled pick changes nothing.
        tile(picker, 0).findViewById(R.id.image).performClick();
        // receiveResult later matches the result to this same intent.
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A cancelled pick carries no data intent; the grid must keep its 11 tiles with 3 marked.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("You haven't picked Image", ShadowToast.getTextOfLatestToast());
        assertEquals("11 tiles, marked 3,", marked(picker));

        // The 7x5 image's width of 7 is what tells the picked image apart from the built-in
        // drawables later on.
        File png = folder.newFile("photo.png");
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        tile(picker, 0).findViewById(R.id.image).performClick();
        pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The picked image is added as a twelfth tile, at index 11, and takes the mark.
        assertEquals("12 tiles, marked 11,", marked(picker));
        Drawable background = playerBackground(main);
        assertTrue(background instanceof BitmapDrawable);
        assertEquals(7, ((BitmapDrawable) background).getBitmap().getWidth());

        // Reopened, the picker shows the picked image once, still marked.
        ImageSelectActivity again = Robolectric.buildActivity(ImageSelectActivity.class).setup().get();
        // A new picker instance finds the image and its mark again, so the choice outlives the
        // first picker.
        assertEquals("12 tiles, marked 11,", marked(again));
        // Choosing a built-in skin again takes the player back from the image.
        tile(again, 5).findViewById(R.id.image).performClick();
        assertEquals("12 tiles, marked 5,", marked(again));
        // The background is again built from a resource, background_5, and not from the picked
        // bitmap.
        assertEquals(R.drawable.background_5, shadowOf(playerBackground(main)).getCreatedFromResId());
    }
}
