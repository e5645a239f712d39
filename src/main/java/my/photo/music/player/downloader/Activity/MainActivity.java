package my.photo.music.player.downloader.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import my.photo.music.player.downloader.Adapter.sliding_adpter;
import my.photo.music.player.downloader.Fragment.Support_Fragment;
import my.photo.music.player.downloader.Fragment.TabFragment;
import my.photo.music.player.downloader.MyApplication;
import my.photo.music.player.downloader.R;

/**
 * The launcher: hosts TabFragment (the library) in its frame and the drawer menu that reaches the
 * skins, the support form and the rating dialog.
 */
public class MainActivity extends AppCompatActivity {
    public static int isvisible;
    /**
     * The action bar menu; the visible tab fragment inflates its search item into it.
     */
    static Menu menu;
    DrawerLayout drawerLayout;
    ListView drawerList;
    ActionBarDrawerToggle drawerToggle;
    TabFragment tabFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        tabFragment = new TabFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, tabFragment).commit();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.drawer_listview);
        drawerList.setAdapter(new sliding_adpter(this, new ArrayList<String>(Arrays.asList("Library", "Skin", "Support", "Rate us"))));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                switch (position) {
                    case 0:
                        // Support is the only screen put over the library, so going back shows it.
                        fragmentManager.popBackStack();
                        break;
                    case 1:
                        startActivity(new Intent(MainActivity.this, ImageSelectActivity.class));
                        break;
                    case 2:
                        // The library is hidden, not replaced: its pager pages live in this
                        // activity's fragment manager and only show inside its own ViewPager.
                        if (fragmentManager.getBackStackEntryCount() == 0) {
                            fragmentManager.beginTransaction().hide(tabFragment)
                                    .add(R.id.main_frame, new Support_Fragment()).addToBackStack(null).commit();
                        }
                        break;
                    case 3:
                        tabFragment.displayRatingDialogue();
                        break;
                }
                drawerLayout.closeDrawer(drawerList);
            }
        });
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.main_drawer_open, R.string.main_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Support_Fragment hides the search item; it shows again once the library is back.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    oncerateoption(true);
                }
            }
        });

        ((MyApplication) getApplication()).counterdisplay();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MainActivity.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens and closes the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows or hides the search item; it does nothing when the menu has no search item.
     */
    public static void oncerateoption(boolean visible) {
        try {
            if (menu != null) {
                MenuItem item_up = menu.findItem(R.id.menu_search);
                item_up.setVisible(visible);
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * TabFragment asks for its permissions and loads nothing without them; once they are granted
     * it loads its data here. WRITE_SETTINGS is not granted through this dialog (AllSong_Fragment
     * asks for it on the settings screen), so it is not waited for.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (!Manifest.permission.WRITE_SETTINGS.equals(permissions[i]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            tabFragment.firsttimesetdata();
        }
    }
}
