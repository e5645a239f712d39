/*
 * Supplies the equalizer screen's pager fragments: a new equalizer fragment at page 0, visualizer
 * at 1 and round view at 2. The page count comes from the caller.
 */
package my.photo.music.player.downloader.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import my.photo.music.player.downloader.Equelizer.Equalizer_Fragment;
import my.photo.music.player.downloader.Fragment.RoundView_Fragment;
import my.photo.music.player.downloader.Fragment.Visualizer_fragment;

public class EqualizerPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Returned unchanged by getCount. Any value above 3 makes getItem return null for the extra
     * pages.
     */
    int mNumOfTabs;

    public EqualizerPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentStatePagerAdapter calls this only when a page must be created, so each call
        // builds a fresh fragment.
        switch (position) {
            case 0:
                Equalizer_Fragment tab1 = new Equalizer_Fragment();
                return tab1;
            case 1:
                Visualizer_fragment tab2 = new Visualizer_fragment();
                return tab2;
            case 2:
                RoundView_Fragment tab3 = new RoundView_Fragment();
                return tab3;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
