/*
 * Shows the genres in a grid, filters them through the search action, and opens flexibleactivity
 * with type 3 for a tapped genre. onCreateView builds the adapter on the static Album list and
 * starts MyPlayer, which loads Album and the search source searchAlbum off the main thread, then
 * shows the grid or the empty text. Each query builds a new filtered list and adapter and sets
 * serch, so taps read from search instead of Album. Returning to this page in onResume collapses
 * the search and restores the full list. Taps and menu creation both advance the shared ad
 * counter.
 */
package my.photo.music.player.downloader.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import my.photo.music.player.downloader.Adapter.Genrelist_Adapter;
import my.photo.music.player.downloader.GCM.GlobalClass;
import my.photo.music.player.downloader.GCM.ToastAdListener;
import my.photo.music.player.downloader.Object.ConnectionDetector;
import my.photo.music.player.downloader.Object.MediaItem;
import my.photo.music.player.downloader.Object.PlayerConstants;
import my.photo.music.player.downloader.Object.UtilFunctions;
import my.photo.music.player.downloader.Object.Utils;
import my.photo.music.player.downloader.R;
import my.photo.music.player.downloader.flexiblelayout.flexibleactivity;

/**
 * The Genre tab: a grid of the genres; a tap opens the genre's songs.
 */
public class GenresFragment extends Fragment {
    /**
     * The current filter results, replaced on every query change.
     */
    ArrayList<MediaItem> search = new ArrayList<>();
    /**
     * The full genre list; static, so every instance shares it, and MyPlayer and onResume replace
     * it.
     */
    public static ArrayList<MediaItem> Album = new ArrayList<>();
    /**
     * The source list that each query filters.
     */
    static ArrayList<MediaItem> searchAlbum = new ArrayList<>();
    /**
     * Set by a query change; it decides which list a tap position is read from.
     */
    public static boolean serch = false;
    /**
     * Connectivity at view creation; it is not refreshed afterwards.
     */
    public static boolean conn;
    /**
     * The adapter currently on the grid; each query points this at a new filtered adapter.
     */
    public static Genrelist_Adapter genreList_adapter;
    /**
     * Saved only when this fragment inflated the search item; oncerateoption reads it.
     */
    static Menu menu;
    /**
     * The last search view, kept so onResume can collapse it.
     */
    static SearchView searchView;
    View view;
    TextView noplaylist;
    GridView Album_list;
    /**
     * The latest ad from counterdisplay; its listener reads this field, so a new load replaces it.
     */
    InterstitialAd interstitialAds;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.album_layout, container, false);
        conn = new ConnectionDetector(getActivity()).isConnectingToInternet();
        // init must run before click, which needs Album_list, and before MyPlayer, whose
        // onPostExecute uses noplaylist and the adapter.
        init();
        click();
        // Until the load finishes, the grid shows whatever Album held before.
        new MyPlayer().execute();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception, such as viewPager or the adapter still being null, is swallowed.
        try {
            // Back on the genre page, the search is closed and the full list shown again.
            if (TabFragment.viewPager.getCurrentItem() == 3) {
                if (searchView != null) {
                    searchView.onActionViewCollapsed();
                }
                // This reload runs on the main thread on every resume of this page.
                Album = UtilFunctions.Genre_list(getContext());
                genreList_adapter.addAll(Album, false);
                // Clearing serch makes taps read from Album again.
                serch = false;
            }
        } catch (Exception e) {
        }
    }

    public void init() {
        noplaylist = (TextView) view.findViewById(R.id.noplaylist);
        noplaylist.setText("No any Genre");
        Album_list = (GridView) view.findViewById(R.id.listViewAlbum);
        Album_list.setFastScrollEnabled(true);
        genreList_adapter = new Genrelist_Adapter(getActivity(), R.layout.row_album_layout, Album, false);
        Album_list.setAdapter(genreList_adapter);
    }

    public void click() {
        Album_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Counts the tap toward the interstitial, using the ad unit id
                // Utils.getdeveloperPayload returns for "purchase_item".
                counterdisplay(Utils.getdeveloperPayload(getActivity(), "purchase_item"));
                PlayerConstants.FRAGMENTTYPE = 3;
                // Hides a keyboard the search view may have left open before the next screen
                // starts.
                View v = getActivity().getCurrentFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // The position refers to the list the grid shows; for example, if "ro" matches 2
                // of 10 genres, position 1 is the second match, not Album[1].
                MediaItem genre = serch ? search.get(position) : Album.get(position);
                Intent intent = new Intent(getActivity(), flexibleactivity.class);
                intent.putExtra("albumname", genre.getAlbum());
                // Genre_list keeps the genre id in albumId.
                intent.putExtra("id", String.valueOf(genre.getAlbumId()));
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Building the menu also advances the ad counter.
        counterdisplay(Utils.getdeveloperPayload(getActivity(), "purchase_item"));
        // Inflated only while the menu holds four or fewer items; otherwise the item is reused.
        if (menu.size() <= 4) {
            inflater.inflate(R.menu.serch_menu, menu);
            GenresFragment.menu = menu;
        }
        // The menu must hold a menu_search item, whether it was inflated here or earlier.
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setQueryHint("Search");
        GenresFragment.searchView = searchView;
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Case-insensitive match on the genre name.
                ArrayList<MediaItem> tempArrayList = new ArrayList<MediaItem>();
                // Filters searchAlbum, not Album; an empty query matches every entry, since
                // contains("") is true.
                for (MediaItem c : searchAlbum) {
                    if (c.getAlbum().toLowerCase().contains(newText.toLowerCase())) {
                        tempArrayList.add(c);
                    }
                }
                // serch stays true, even after the query is cleared, until onResume resets it.
                serch = true;
                search = tempArrayList;
                // A new adapter on each change; later addAll calls through genreList_adapter go to
                // this one.
                genreList_adapter = new Genrelist_Adapter(getActivity(), R.layout.row_album_layout, tempArrayList, true);
                Album_list.setAdapter(genreList_adapter);
                return false;
            }
        });
    }

    /**
     * Shows or hides the search item; it does nothing when the menu has not been created yet.
     */
    public static void oncerateoption(boolean visible) {
        // The caught NullPointerException covers a menu with no search item.
        try {
            if (menu != null) {
                MenuItem item_up = menu.findItem(R.id.menu_search);
                item_up.setVisible(visible);
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * The counter lives in GlobalClass, so taps on other screens count too; every fifteenth call
     * loads an interstitial and shows it once loaded.
     */
    public void counterdisplay(String id) {
        // Static and shared across screens; the 15th, 30th, 45th and later multiples of 15 trigger
        // a load.
        GlobalClass.clickCounter++;
        Log.e("counter value", "" + GlobalClass.clickCounter);
        if (GlobalClass.clickCounter % 15 == 0) {
            // A new ad is created on each trigger; loading is asynchronous.
            interstitialAds = new InterstitialAd(getActivity());
            interstitialAds.setAdUnitId(id);
            interstitialAds.loadAd(new AdRequest.Builder().build());
            interstitialAds.setAdListener(new ToastAdListener(getActivity()) {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Shows the ad only if the load actually completed.
                    if (interstitialAds.isLoaded()) {
                        interstitialAds.show();
                    }
                }
            });
        }
    }

    public class MyPlayer extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            Album = UtilFunctions.Genre_list(getActivity());
            // A separate list serves as the source for search filtering.
            searchAlbum = UtilFunctions.searchGenre_list(getActivity());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Shows either the grid or the empty-list text.
            if (!Album.isEmpty()) {
                noplaylist.setVisibility(View.GONE);
                Album_list.setVisibility(View.VISIBLE);
                // Refills the adapter the grid was built with, now that Album holds the loaded
                // genres.
                genreList_adapter.addAll(Album, false);
            } else {
                noplaylist.setVisibility(View.VISIBLE);
                Album_list.setVisibility(View.GONE);
            }
        }
    }
}
