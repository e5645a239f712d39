/*
 * Drives the library's six-tab pager: all songs, albums, artists, genres, folders and playlists.
 * Each tab takes its title from TITLES and its fragment from the same index in getItem.
 */
package my.photo.music.player.downloader.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import my.photo.music.player.downloader.Fragment.Album_Fragment;
import my.photo.music.player.downloader.Fragment.AllSong_Fragment;
import my.photo.music.player.downloader.Fragment.Artist_Fragment;
import my.photo.music.player.downloader.Fragment.Folder_Fragment;
import my.photo.music.player.downloader.Fragment.GenresFragment;
import my.photo.music.player.downloader.Fragment.Playlist_Fragment;

@SuppressWarnings("ALL")
public class Pager_Adapter extends FragmentStatePagerAdapter{


    /**
     * The order must match the branches in getItem. getCount returns this array's length, so
     * adding a title without a matching branch makes getItem return null for it.
     */
    private static final String[] TITLES = new String[]{"All Songs","Album","Artist", "Genre", "Folder","Playlist"};

     Context context;
    int mNumOfTabs;

    /**
     * The Activity argument is not stored; context and mNumOfTabs keep their default values.
     */
    public Pager_Adapter(Activity c, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        if (position == 0) return new AllSong_Fragment();
        else if (position == 1) return new Album_Fragment();
        else if (position == 2) return new Artist_Fragment();
        else if (position == 3) return new GenresFragment();
        else if (position == 4) return new Folder_Fragment();
        else if (position == 5) return new Playlist_Fragment();
        else return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Valid only for positions 0 to 5; any other index throws ArrayIndexOutOfBoundsException.
        return TITLES[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }
}
