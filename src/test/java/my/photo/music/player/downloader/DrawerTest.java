/*
 * Tests for MainActivity's navigation drawer, run under Robolectric. Each test starts the activity
 * through Host over three songs in a temporary folder. It picks drawer rows by the title they show
 * and lets looper time pass after each tap. It then checks what the row led to: the fragment that
 * fills main_frame, whether the search menu item shows, the activity intent that was started, or
 * the rating dialog. The support test follows the form through to its mail intent. The rating test
 * checks that only the positive button moves MyApplication's first-run counter from 0 to 1.
 */
package my.photo.music.player.downloader;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import my.photo.music.player.downloader.Activity.ImageSelectActivity;
import my.photo.music.player.downloader.Activity.MainActivity;
import my.photo.music.player.downloader.Fragment.Support_Fragment;
import my.photo.music.player.downloader.Fragment.TabFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's drawer, the support form and the rating dialog it reaches. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * JUnit gives each test a fresh folder for the WAV files and song list that Host writes, and
     * deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity start() throws Exception {
        // Installs the first three entries of SONGS (Cold Rain, Blue Sky, Deep Night) and launches
        // MainActivity, with 500 ms already settled.
        return Host.startMain(folder.getRoot(), 3);
    }

    /** Taps the drawer row titled title, as the drawer's list shows it. */
    private static void tapDrawer(MainActivity activity, String title) {
        // Each row is built fresh from the adapter instead of being looked up among laid-out
        // children, so a match works whether or not the ListView has drawn it.
        ListView drawer = (ListView) activity.findViewById(R.id.drawer_listview);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            if (((TextView) row.findViewById(R.id.txtname)).getText().toString().equals(title)) {
                // The click carries the adapter's own item id, so an item listener that reads the
                // id sees the real one.
                drawer.performItemClick(row, i, drawer.getAdapter().getItemId(i));
                // 300 ms runs four settle passes (0, 100, 200, 300), which lets fragment
                // transactions and started intents complete before the caller checks.
                Host.settle(activity, 300);
                return;
            }
        }
        // A renamed or missing entry fails here with its title rather than leaving later
        // assertions to fail for an unclear reason.
        throw new AssertionError("no drawer row " + title);
    }

    private static Fragment shown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments that are added but hidden fail isVisible, so only the one actually on
            // screen in main_frame is returned; null means none is.
            if (f.getId() == R.id.main_frame && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private static boolean searchVisible(MainActivity activity) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        // If the menu has no search item, the method returns false instead of throwing.
        return menu.findItem(R.id.menu_search) != null && menu.findItem(R.id.menu_search).isVisible();
    }

    @Test
    public void drawerEntriesOpenWhatTheyName() throws Exception {
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof TabFragment);
        assertTrue(searchVisible(activity));

        tapDrawer(activity, "Support");
        assertTrue(shown(activity) instanceof Support_Fragment);
        assertFalse(searchVisible(activity));
        tapDrawer(activity, "Support"); // a second tap puts no second form over the first
        // Two taps on Support leave one back-stack entry, so the second tap did not stack another
        // form.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        tapDrawer(activity, "Library");
        assertTrue(shown(activity) instanceof TabFragment);
        assertTrue(searchVisible(activity));

        tapDrawer(activity, "Skin");
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // checked once.
        Intent skin = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSelectActivity.class.getName(), skin.getComponent().getClassName());

        tapDrawer(activity, "Rate us");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void supportSendsMailWithChosenSubjectAndTypedText() throws Exception {
        MainActivity activity = start();
        tapDrawer(activity, "Support");
        Support_Fragment support = (Support_Fragment) shown(activity);
        View form = support.getView();
        Spinner spinner = (Spinner) form.findViewById(R.id.spinnerReport);
        // The expected subject "Bug report" is whatever the spinner holds at position 2.
        spinner.setSelection(2);
        // Lets the selection listener run on the main looper before the text is typed and sent.
        Host.settle(activity, 100);
        EditText text = (EditText) form.findViewById(R.id.edxt_report);
        // The shadow typeface records the font file it was loaded from, so this checks the report
        // field uses the ubuntu_r.ttf asset.
        assertTrue(shadowOf(text.getTypeface()).getFontDescription().getFamilyName().endsWith("ubuntu_r.ttf"));
        text.setText("The player stops");
        form.findViewById(R.id.btn_send).performClick();

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Bug report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body is the assertion message, so a failure prints the whole text.
        assertTrue(body, body.startsWith("The player stops\n"));
        assertTrue(body, body.contains("package name:" + activity.getPackageName()));

        // From here startActivity throws when no activity resolves the intent, so the second send
        // must not throw and must leave the form showing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a phone with no mail app
        form.findViewById(R.id.btn_send).performClick();
        assertTrue(shown(activity) instanceof Support_Fragment);
    }

    @Test
    public void ratingDialogRatesOrCancels() throws Exception {
        MainActivity activity = start();
        assertEquals(0, MyApplication.getIsFirst());

        tapDrawer(activity, "Rate us");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle(activity, 100);
        assertFalse(dialog.isShowing());
        // Cancelling must queue no intent at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, MyApplication.getIsFirst());

        tapDrawer(activity, "Rate us");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(activity, 100);
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=my.photo.music.player.downloader",
                store.getDataString());
        // Only the positive button moves the counter from 0 to 1.
        assertEquals(1, MyApplication.getIsFirst());
    }
}
