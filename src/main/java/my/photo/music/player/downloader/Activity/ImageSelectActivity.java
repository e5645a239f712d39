/*
 * Lets the user pick a player background from a grid of built-in drawables and gallery images
 * picked earlier. init builds the imageSelects list, first from mThumbIds and then from the JSON
 * path list in preferences, marks the tile that matches the saved drawable id or file path, and
 * binds the list to ImageAdapter. Tapping the first tile launches the system image picker;
 * onActivityResult stores the chosen URI as the current background, appends it to the saved list
 * and adds a tile for it. Tapping any other tile writes that choice to preferences and moves the
 * check mark. Leaving through back or the toolbar returns RESULT_OK.
 */
package my.photo.music.player.downloader.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;

import my.photo.music.player.downloader.Fragment.AdManager;
import my.photo.music.player.downloader.Object.Constant;
import my.photo.music.player.downloader.Object.ImageSelect;
import my.photo.music.player.downloader.Object.preferences;
import my.photo.music.player.downloader.R;

public class ImageSelectActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private GridView image_select_gridview;
    /**
     * Built-in tiles in grid order; tapping position 0 opens the picker instead of saving its
     * drawable as a background.
     */
    private Integer[] mThumbIds = {
            R.drawable.selct_image, R.drawable.background_1,
            R.drawable.background_2, R.drawable.background_3,
            R.drawable.background_4, R.drawable.background_5,
            R.drawable.background_6, R.drawable.background_7,
            R.drawable.background_8, R.drawable.background_9,
            R.drawable.background_10,
    };
    private ImageAdapter imageAdapter;
    /**
     * Backing list for the grid and the adapter's only data source: built-in tiles first, then one
     * tile per saved gallery path.
     */
    private ArrayList<ImageSelect> imageSelects = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * Gson needs this token to rebuild an ArrayList<String> from JSON, because the generic element
     * type is erased at runtime.
     */
    private Type pathListType = new TypeToken<ArrayList<String>>() {
    }.getType();
    /**
     * Gallery image URIs the user has picked, kept in preferences as one JSON array string.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageselectactivity);
        // init must run before click, because click attaches a listener to the toolbar that init
        // looks up.
        init();
        click();
    }

    private void click() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sets the shared flag and returns RESULT_OK with an empty Intent before finishing, so the
        // starting activity gets RESULT_OK whether or not the choice changed; the toolbar's up
        // arrow ends here too.
        Constant.isupdateBackground = true;

        Intent data = new Intent();
        setResult(RESULT_OK, data);
        super.onBackPressed();

    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.image_select_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Skin");

        for (int i = 0; i < mThumbIds.length; i++) {
            ImageSelect imageSelect = new ImageSelect();
            imageSelect.setDrawable(mThumbIds[i]);
            // A tile is checked when its resource id equals the stored DRAWABLEIMAGE value; the 0
            // written whenever a gallery image is chosen matches none, since Android resource ids
            // are nonzero.
            if (preferences.getDrawableInt(getApplicationContext(), "DRAWABLEIMAGE") == mThumbIds[i]) {
                imageSelect.setSelected(true);
            }
            imageSelects.add(imageSelect);
        }
        // An empty string from getPaths means no gallery image has been saved yet, so Gson parsing
        // is skipped.
        if (!preferences.getPaths(getApplicationContext()).equals("")) {
            imagePaths = gson.fromJson(preferences.getPaths(getApplicationContext()), pathListType);
            for (int i = 0; i < imagePaths.size(); i++) {

                ImageSelect imageSelect = new ImageSelect();
                imageSelect.setPath(imagePaths.get(i));
                // The stored FILEIMAGE path is compared ignoring case; choosing a built-in tile
                // sets it to the empty string, so then no saved URI tile matches.
                if (preferences.getBackGroundImagePath(getApplicationContext(), "FILEIMAGE").equalsIgnoreCase(imagePaths.get(i))) {
                    imageSelect.setSelected(true);
                }
                // ArrayList.contains uses ImageSelect.equals, so a path is skipped only when an
                // equal entry is already in the list.
                if (!imageSelects.contains(imageSelect)) {
                    imageSelects.add(imageSelect);
                }
            }
        }

        image_select_gridview = (GridView) findViewById(R.id.image_select_gridview);
        imageAdapter = new ImageAdapter();
        image_select_gridview.setAdapter(imageAdapter);

        // Shows the shared interstitial only when one exists and has finished loading; otherwise
        // the screen opens without an ad.
        InterstitialAd ad= AdManager.getInstance().getAd();
        if (ad!=null)
            if (ad.isLoaded()) {
                ad.show();
            }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Any result other than RESULT_OK, such as the user backing out of the picker, falls
        // through to the toast below.
        if (resultCode == RESULT_OK) {
            Uri imageUri = data.getData();
            // Writing 0 as the drawable id and the URI as the file path makes the gallery image
            // the current background, so no built-in tile matches any more.
            preferences.saveDrawableInt(getApplicationContext(), "DRAWABLEIMAGE", 0);
            preferences.saveBackGroundImagePath(getApplicationContext(), "FILEIMAGE", imageUri.toString());

            // Reloads the saved list before appending so entries written earlier are kept; with
            // nothing saved, imagePaths keeps its current contents.
            if (!preferences.getPaths(getApplicationContext()).equals("")) {
                imagePaths = gson.fromJson(preferences.getPaths(getApplicationContext()), pathListType);
            }
            // Example: with two saved URIs, the new URI becomes the third entry, the three-element
            // list is written back as JSON and then parsed again.
            imagePaths.add(imageUri.toString());
            preferences.setPaths(getApplicationContext(), gson.toJson(imagePaths));
            imagePaths = gson.fromJson(preferences.getPaths(getApplicationContext()), pathListType);
            // Every tile is unchecked first; the loop below builds a fresh tile per saved path,
            // flags the one equal to the new FILEIMAGE value, and adds only tiles not already in
            // the list.
            for (int i = 0; i < imageSelects.size(); i++) {
                imageSelects.get(i).setSelected(false);
            }
            for (int i = 0; i < imagePaths.size(); i++) {
                ImageSelect imageSelect = new ImageSelect();
                imageSelect.setPath(imagePaths.get(i));
                if (preferences.getBackGroundImagePath(getApplicationContext(), "FILEIMAGE").equalsIgnoreCase(imagePaths.get(i))) {
                    imageSelect.setSelected(true);
                } else {
                    imageSelect.setSelected(false);
                }
                if (!imageSelects.contains(imageSelect)) {
                    imageSelects.add(imageSelect);
                }
            }
            // Redraws the grid so the added tile and the cleared check marks appear.
            imageAdapter.notifyDataSetChanged();


        } else {
            Toast.makeText(this, "You haven't picked Image",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adapter over the outer imageSelects list, read on every call, so changes to it show after
     * notifyDataSetChanged.
     */
    public class ImageAdapter extends BaseAdapter {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return imageSelects.size();
        }

        @Override
        public Object getItem(int position) {
            return imageSelects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewHolder viewholder;
            // Recycled rows keep their viewHolder in the tag, so the two ImageViews are looked up
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.raw_image_select_activiy, null);
                viewholder = new viewHolder();
                viewholder.imageView = (ImageView) convertView.findViewById(R.id.image);
                viewholder.checked = (ImageView) convertView.findViewById(R.id.checked);
                convertView.setTag(viewholder);
            } else {
                viewholder = (viewHolder) convertView.getTag();
            }
            try {

                if (imageSelects.get(position).isSelected()) {
                    viewholder.checked.setVisibility(View.VISIBLE);
                } else {
                    viewholder.checked.setVisibility(View.GONE);
                }
                // An empty path marks a built-in tile drawn from its resource id; any other path
                // is a gallery URI that Picasso loads, showing the placeholder until it arrives.
                if (imageSelects.get(position).getPath().equalsIgnoreCase("")) {

                    viewholder.imageView.setImageResource(imageSelects.get(position).getDrawable());
                } else {
                    Picasso.with(getApplicationContext()).load(Uri.parse(imageSelects.get(position).getPath())).placeholder(R.drawable.default_album_art).into(viewholder.imageView);

                }
                // A new listener is set on every bind because a recycled view may have shown
                // another position; it captures this row's position.
                viewholder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the first tile opens the gallery picker
                        if (position == 0) {
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                            photoPickerIntent.setType("image/*");
                            startActivityForResult(photoPickerIntent, 10000);
                        } else {
                            // Exactly one preference names the background: a built-in tile stores
                            // its drawable id and clears the path, while a gallery tile stores 0
                            // and its path.
                            if (imageSelects.get(position).getPath().equalsIgnoreCase("")) {
                                preferences.saveDrawableInt(getApplicationContext(), "DRAWABLEIMAGE", imageSelects.get(position).getDrawable());
                                preferences.saveBackGroundImagePath(getApplicationContext(), "FILEIMAGE", "");
                            } else {
                                preferences.saveDrawableInt(getApplicationContext(), "DRAWABLEIMAGE", 0);
                                preferences.saveBackGroundImagePath(getApplicationContext(), "FILEIMAGE", imageSelects.get(position).getPath());

                            }
                            // Clearing every flag before setting this one leaves a single check
                            // mark; notifyDataSetChanged then rebinds the visible rows.
                            for (int i = 0; i < imageSelects.size(); i++) {
                                imageSelects.get(i).setSelected(false);
                            }
                            imageSelects.get(position).setSelected(true);
                            ImageAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
            } catch (Exception e) {

            }

            return convertView;
        }

        /**
         * Holds a row's two views: the image and the check-mark overlay shown for the selected
         * tile.
         */
        public class viewHolder {
            ImageView imageView, checked;

        }
    }
}
