package my.photo.music.player.downloader.Object;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import my.photo.music.player.downloader.R;

/**
 * The pages of fram1's pager: the current song's cover, then the visualizer views. Each page is
 * tagged with its Constant tag so it can be found with findViewWithTag (fram1 looks up
 * SEA_PAGE_TAG).
 */
public class PlayerPagerAdapter extends PagerAdapter {
    Activity activity;

    public PlayerPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return Constant.PAGE_COUNT;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page;
        if (position == Constant.COVER_PAGE) {
            ImageView cover = new ImageView(activity);
            // Default art when the song has none; SONG_NUMBER must index SONGS_LIST.
            Bitmap art = UtilFunctions.getAlbumart(activity,
                    PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbumId());
            if (art != null)
                cover.setImageBitmap(art);
            else
                cover.setImageResource(R.drawable.default_album_art);
            cover.setTag(Constant.COVER_PAGE_TAG);
            page = cover;
        } else if (position == Constant.BAR_PAGE) {
            page = new VisualizerView(activity);
            page.setTag(Constant.BAR_PAGE_TAG);
        } else if (position == Constant.GD_PAGE) {
            page = new VisualizerView(activity);
            page.setTag(Constant.GD_PAGE_TAG);
        } else if (position == Constant.SEA_PAGE) {
            page = new SeaBreathVisualizerView(activity);
            page.setTag(Constant.SEA_PAGE_TAG);
        } else {
            page = new VisualizerView(activity);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
