/*
 * Shows the saved playlists as a list, or a "no playlist" label when there are none, and opens a
 * tapped playlist in flexibleactivity. onCreateView inflates the layout, keeps the host activity
 * in a static field and then runs init and click. init, Refresh and onResume each reload
 * PlayerConstants.PLAY_LIST through UtilFunctions.getDatabaseData and build a new Playlist_adpter
 * over it. The list view, label, adapter, activity and menu are static so other classes can call
 * Refresh and oncerateoption, which therefore need onCreateView to have run first. List taps and
 * the create-playlist menu item also count toward the shared interstitial click counter.
 */
package my.photo.music.player.downloader.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import my.photo.music.player.downloader.Adapter.Playlist_adpter;
import my.photo.music.player.downloader.GCM.GlobalClass;
import my.photo.music.player.downloader.GCM.ToastAdListener;
import my.photo.music.player.downloader.Object.Functions;
import my.photo.music.player.downloader.Object.MediaItem;
import my.photo.music.player.downloader.Object.PlayerConstants;
import my.photo.music.player.downloader.Object.UtilFunctions;
import my.photo.music.player.downloader.Object.Utils;
import my.photo.music.player.downloader.R;
import my.photo.music.player.downloader.flexiblelayout.flexibleactivity;

public class Playlist_Fragment extends Fragment  {

    /**
     * These static references point at the views and adapter of the most recently created
     * instance, which the static Refresh updates.
     */
    public static ListView playlist_list;
    public static Playlist_adpter playlist_adpter;
    View view;
    ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
    SharedPreferences prefs;


    String prefName = "MyPref";
    /**
     * onActivityResult fills these with the returned content URI string and the title and artist
     * from the last row of its query.
     */
    public static String audioUri;
    public static String songTitle;
    public static String songArtist;
    public static TextView noplaylist;
    Uri MyUri;
    InterstitialAd interstitialAds;


    /**
     * Set in onCreateView; the static Refresh uses it as the context for the database read and the
     * new adapter.
     */
    public static Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.plylist_fragment, container, false);
        activity = getActivity();
        init();
        click();

        return view;
    }

    public void init() {

        playlist_list = (ListView) view.findViewById(R.id.list_playlist);
        noplaylist = (TextView) view.findViewById(R.id.noplaylist);

        // PLAY_LIST is replaced with a new empty list, so the size check below takes the else
        // branch and init always reads the list from the database.
        PlayerConstants.PLAY_LIST = new ArrayList<>();
        if (PlayerConstants.PLAY_LIST.size() > 0) {


        } else {
            PlayerConstants.PLAY_LIST = UtilFunctions.getDatabaseData(getActivity());
        }
        // An empty result hides the list and shows the noplaylist label. Otherwise a new adapter
        // is built over PLAY_LIST, the same list object that click indexes by position.
        if (PlayerConstants.PLAY_LIST.size() != 0) {
            Log.e("adpter", "adpater");
            noplaylist.setVisibility(View.GONE);
            playlist_list.setVisibility(View.VISIBLE);
            playlist_adpter = new Playlist_adpter(getActivity(), R.layout.plylist_fragment, PlayerConstants.PLAY_LIST);
            playlist_list.setAdapter(playlist_adpter);
        } else {
            noplaylist.setVisibility(View.VISIBLE);
            playlist_list.setVisibility(View.GONE);

        }

    }

    /**
     * Reloads the playlists after a change, for example from the callback set up in
     * onOptionsItemSelected. Clearing first empties the shared list, which the current adapter
     * also holds, so the else branch always reloads from the database before the adapter is
     * replaced.
     */
    public static void Refresh() {
        PlayerConstants.PLAY_LIST.clear();
        if (PlayerConstants.PLAY_LIST.size() > 0) {


        } else {
            PlayerConstants.PLAY_LIST = UtilFunctions.getDatabaseData(activity);
        }
        if (PlayerConstants.PLAY_LIST.size() != 0) {
            Log.e("adpter", "adpater");
            noplaylist.setVisibility(View.GONE);
            playlist_list.setVisibility(View.VISIBLE);
            playlist_adpter = new Playlist_adpter(activity, R.layout.plylist_fragment, PlayerConstants.PLAY_LIST);
            playlist_list.setAdapter(playlist_adpter);
        } else {
            noplaylist.setVisibility(View.VISIBLE);
            playlist_list.setVisibility(View.GONE);

        }


    }


    public void onResume() {
        super.onResume();
        // Reloads only when the pager shows page index 5; on any other page the current list is
        // kept.
        if (TabFragment.viewPager.getCurrentItem()==5)
        {
            init();
            // After init, this repeats its visibility and adapter step over the same list, so a
            // second adapter is built.
            if (PlayerConstants.PLAY_LIST.size() != 0) {
                Log.e("adpter", "adpater");
                noplaylist.setVisibility(View.GONE);
                playlist_list.setVisibility(View.VISIBLE);
                playlist_adpter = new Playlist_adpter(getActivity(), R.layout.plylist_fragment, PlayerConstants.PLAY_LIST);
                playlist_list.setAdapter(playlist_adpter);
            } else {
                noplaylist.setVisibility(View.VISIBLE);
                playlist_list.setVisibility(View.GONE);

            }

        }



    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.e("menusiz", String.valueOf(menu.size()));
        if (view == null) {
            init();
            click();
        }

        // The menu is cleared before createplaylist is inflated, so items from other pages are not
        // left beside it. It is kept in the static field for oncerateoption.
        menu.clear();

        this.menu = menu;
        inflater.inflate(R.menu.createplaylist, menu);

    }

    /**
     * Holds the last options menu this fragment built, for oncerateoption to use; it stays null
     * until onCreateOptionsMenu runs.
     */
    public static Menu menu;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // The create-playlist item counts a click toward the interstitial and starts playlist
        // creation through Functions. It then passes Functions a callback whose Refresh reloads
        // this list through the static Refresh.
        if (item.getItemId() == R.id.playlist) {
            counterdisplay(Utils.getdeveloperPayload(getActivity(), "purchase_item"));
            Functions.CreatePlaylist(getActivity());
            Functions.Callback callback = new Functions.Callback() {
                @Override
                public void Refresh() {

                    Playlist_Fragment.Refresh();

                }
            };
            new Functions(callback);

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows or hides the search item of the stored menu, and skips a null menu. If the menu has no
     * such item, findItem returns null and the NullPointerException from setVisible is swallowed.
     */
    public static void oncerateoption(boolean visible) {
        try {
            if (menu != null) {
                MenuItem item_up = menu.findItem(R.id.menu_search);
                item_up.setVisible(visible);
            }
        } catch (NullPointerException ex) {

        }
    }

    public void click() {
        playlist_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped entry's album name is saved under the "playlist" key and also passed
                // as the "albumname" extra. Type 5 is set both in FRAGMENTTYPE and in the "type"
                // extra.
                PlayerConstants.FRAGMENTTYPE = 5;
                counterdisplay(Utils.getdeveloperPayload(getActivity(), "purchase_item"));

                Utils.saveplaylist(getActivity(), "playlist", PlayerConstants.PLAY_LIST.get(position).getAlbum());
                Log.e("playString", String.valueOf(Playlist_id));
                Intent intent = new Intent(getActivity(), flexibleactivity.class);
                intent.putExtra("albumname", PlayerConstants.PLAY_LIST.get(position).getAlbum());
                intent.putExtra("type", 5);
                startActivity(intent);

            }
        });
    }

    public static Long Playlist_id;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for request code 10 with a non-null result intent, and queries the returned
        // URI for id, path, title and artist.
        if (requestCode == 10 && data != null) {
            audioUri = data.getDataString();
            MyUri = Uri.parse(audioUri);
            String[] proj = {MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST,
            };


            Cursor tempCursor = getActivity().getContentResolver().query(MyUri, proj, null, null, null);
            tempCursor.moveToFirst();
            int tempCount = tempCursor.getCount();

            // Each row overwrites songTitle and songArtist, so with three rows they end up holding
            // the third row's values. An empty cursor skips the loop and leaves them unchanged.
            for (int i = 0; i < tempCount; i++) {
                int col_index = tempCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                songTitle = tempCursor.getString(col_index);
                col_index = tempCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                songArtist = tempCursor.getString(col_index);

                Log.e("audioId", songArtist + "    " + songTitle + "    " + audioUri);
                tempCursor.moveToNext();
            }
            tempCursor.close();

        }

    }

    /**
     * Increments the shared GlobalClass.clickCounter and loads an interstitial on every 15th
     * call. With a counter of 14, the next call makes it 15 and loads one; calls 16 to 29 load
     * none. The counter is shared, so calls from other screens move it too.
     */
    public void counterdisplay(final String id) {
        GlobalClass.clickCounter++;
        Log.e("counter value", "" + GlobalClass.clickCounter);
        if (GlobalClass.clickCounter % 15 == 0) {
            interstitialAds = new InterstitialAd(getActivity());
            interstitialAds.setAdUnitId(id);
            Log.e("device id", "" + AdRequest.DEVICE_ID_EMULATOR);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAds.loadAd(adRequest);
            // The ad is shown from onAdLoaded after the isLoaded check, so it appears only once
            // loading completes. A failed load is simply passed on to ToastAdListener.
            interstitialAds.setAdListener(new ToastAdListener(getActivity()) {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (interstitialAds.isLoaded()) {
                        interstitialAds.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }
            });
        }
    }
}
