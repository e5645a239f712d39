/*
 * Reads audio metadata from Android's MediaStore and from the app's own database (DBAdapter) and
 * turns the rows into MediaItem lists for songs, albums, artists, genres, folders and playlists.
 * It also has helpers that copy groups of songs into a named playlist in that database. Most list
 * methods query EXTERNAL_CONTENT_URI and copy each row into a fresh MediaItem. Song lists keep a
 * row only if its DATA path names an existing regular file. MediaItem fields are reused per list
 * kind: albumId may hold an album, artist, genre or playlist id, and composer holds the song's
 * MediaStore _ID. Outside state comes only from the static conn flags of GenresFragment and
 * Folder_Fragment, and Playlist_Fragment.Refresh is called after inserts.
 */
package my.photo.music.player.downloader.Object;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ypyproductions.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import my.photo.music.player.downloader.Fragment.Folder_Fragment;
import my.photo.music.player.downloader.Fragment.GenresFragment;
import my.photo.music.player.downloader.Fragment.Playlist_Fragment;
import my.photo.music.player.downloader.R;

public class UtilFunctions
{
	static String LOG_CLASS = "UtilFunctions";

	/**
	 * Walks every running service reported by ActivityManager and compares its class name with
	 * serviceName, so the caller must pass the fully qualified class name. The loop stops at the
	 * first match. Integer.MAX_VALUE asks for the whole list rather than a capped number of
	 * entries.
	 */
	public static boolean isServiceRunning(String serviceName, Context context) {
		boolean serviceRunning = false;

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningServices = am
				.getRunningServices(Integer.MAX_VALUE);
		Iterator<ActivityManager.RunningServiceInfo> i = runningServices.iterator();
		while (i.hasNext()) {
			ActivityManager.RunningServiceInfo runningServiceInfo = i.next();
			if (serviceName.equals(runningServiceInfo.service.getClassName())) {
				serviceRunning = true;
				break;
			}
		}
		return serviceRunning;
	}

	/**
	 * Returns one MediaItem per audio row in MediaStore, ordered by title ascending. Only rows
	 * whose file still exists on disk are kept, and the selected flag of each item starts at 0.
	 */
	public static ArrayList<MediaItem> listOfSongs(Context mContext)
	{
		DBAdapter dbAdapter = new DBAdapter(mContext);

		Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
		// A null projection returns every column, which is why the getColumnIndex lookups for
		// ARTIST, ALBUM_ID, DURATION and SIZE below all resolve.
		Cursor c = mContext.getContentResolver().query(uri, null, null, null,
				sortOrder);
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();

		String[] projection =
		{ MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.MIME_TYPE };
		while (c.moveToNext())
		{
			String title = c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
			String artist = c.getString(c.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			String album = c.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM));
			long duration = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.DURATION));
			String path = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA));
			long albumId = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
			// The row's _ID is stored in the composer field. Playlist code later writes this value
			// as the first stored column and reads it back as the song's identity.
			String composer = c.getString(c.getColumnIndex(MediaStore.Audio.Media._ID));
			// SIZE is read with getColumnIndexOrThrow, so a provider without that column raises
			// IllegalArgumentException here instead of handing back a bad index.
			String size = c.getString(c
					.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
			MediaItem songData = new MediaItem();

			songData.setTitle(title);
			songData.setSize(size);
			songData.setAlbum(album);
			songData.setArtist(artist);
			songData.setDuration(duration);
			songData.setPath(path);
			songData.setAlbumId(albumId);
			songData.setComposer(composer);
			songData.setSelected(0);
			// Rows with an empty path, or whose file was deleted while MediaStore still indexes
			// it, are dropped. This keeps the list limited to files that can be opened.
			if (!StringUtils.isEmptyString(path))
			{
				File mFile = new File(path);
				if (mFile.exists() && mFile.isFile())
				{
					listOfSongs.add(songData);
				}
			}
		}

		// The cursor is closed only after the loop, so every MediaItem is fully built from it
		// before release.
		c.close();
		return listOfSongs;
	}

	/**
	 * Builds the same title-sorted, file-checked song list as listOfSongs through the identical
	 * query. Each call returns its own new ArrayList, so a caller can filter or reorder one list
	 * without affecting another.
	 */
	public static ArrayList<MediaItem> searchlistOfSongs(Context mContext)
	{
		Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
		Cursor c = mContext.getContentResolver().query(uri, null, null, null,
				sortOrder);
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();

		String[] projection =
		{ MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.MIME_TYPE };

		while (c.moveToNext())
		{
			String title = c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
			String artist = c.getString(c.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			String album = c.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM));
			long duration = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.DURATION));
			String path = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA));
			long albumId = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
			String composer = c.getString(c.getColumnIndex(MediaStore.Audio.Media._ID));
			String size = c.getString(c
					.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
			MediaItem songData = new MediaItem();

			songData.setTitle(title);
			songData.setSize(size);
			songData.setAlbum(album);
			songData.setArtist(artist);
			songData.setDuration(duration);
			songData.setPath(path);
			songData.setAlbumId(albumId);
			songData.setComposer(composer);
			songData.setSelected(0);

			if (!StringUtils.isEmptyString(path))
			{
				File mFile = new File(path);
				if (mFile.exists() && mFile.isFile())
				{
					listOfSongs.add(songData);
				}
			}
		}

		c.close();
		return listOfSongs;
	}

	/**
	 * Returns one entry per distinct album name from the MediaStore Albums table, sorted by name.
	 * Each item carries the album _ID as albumId, the artist, the album-art path, and a song count
	 * from numOfsongs stored as a string.
	 */
	public static ArrayList<MediaItem> Album_list(Context mContext)
	{
		ArrayList<String> array = new ArrayList<String>();
		@SuppressWarnings("unused")
		ArrayList<MediaItem> albumitem = new ArrayList<MediaItem>();

		ContentResolver resolver = mContext.getContentResolver();
		String[] projection = { MediaStore.Audio.Albums._ID,
				MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST,
				MediaStore.Audio.Albums.ALBUM_ART,
				MediaStore.Audio.Albums.NUMBER_OF_SONGS };
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = MediaStore.Audio.Albums.ALBUM + " ASC";

		Cursor cursor = mContext.getContentResolver().query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null, selection,
				selectionArgs, sortOrder);
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
		// Positioning on the first row before the count check lets the do-while below start
		// reading at row 0.
		cursor.moveToFirst();
		int count = 0;

		if (cursor != null && cursor.getCount() > 0)
		{
			do
			{

				int Album_id = cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID);
				int Album = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM);
				int Artist = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST);
				int Album_art = cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART);
				int num_of_sng = cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS);

				MediaItem songData = new MediaItem();

				songData.setAlbumId(cursor.getLong(Album_id));
				songData.setAlbum(cursor.getString(Album));
				songData.setArtist(cursor.getString(Artist));
				songData.setAlbumArt(cursor.getString(Album_art));
				songData.setSelected(0);

				// array records album names already emitted. Two Albums rows with the same title,
				// for example one album name shared by two artists, give only the first entry in
				// sort order. contains is a linear scan, so the check costs O(n) per row.
				if (array != null && !array.contains(cursor.getString(Album)))
				{

					// numOfsongs issues its own Media query for this name and counts only files
					// present on disk. For N albums this method therefore runs N+1 queries.
					songData.setNumofSong(String.valueOf(numOfsongs(mContext,
							cursor.getString(Album))));
					array.add(cursor.getString(Album));
					listOfSongs.add(songData);
					count++;

				} else if (array == null)
				{
					array.add(cursor.getString(Album));

					songData.setNumofSong(String.valueOf(numOfsongs(mContext,
							cursor.getString(Album))));
					listOfSongs.add(songData);
					count++;
				}
			} while (cursor.moveToNext());

			cursor.close();
		}
		return listOfSongs;
	}

	/**
	 * Same scan and de-duplication as Album_list, except that albums whose on-disk song count is
	 * zero are left out. For example, an album whose files were all deleted still has an Albums
	 * row but is skipped here.
	 */
	public static ArrayList<MediaItem> seacrchAlbum_list(Context mContext)
	{
		ArrayList<String> array = new ArrayList<String>();
		@SuppressWarnings("unused")
		ArrayList<MediaItem> albumitem = new ArrayList<MediaItem>();

		ContentResolver resolver = mContext.getContentResolver();
		String[] projection = { MediaStore.Audio.Albums._ID,
				MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST,
				MediaStore.Audio.Albums.ALBUM_ART,
				MediaStore.Audio.Albums.NUMBER_OF_SONGS };
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = MediaStore.Audio.Albums.ALBUM + " ASC";

		Cursor cursor = mContext.getContentResolver().query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null, selection,
				selectionArgs, sortOrder);
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
		cursor.moveToFirst();
		int count = 0;

		if (cursor != null && cursor.getCount() > 0)
		{
			do
			{

				int Album_id = cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID);
				int Album = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM);
				int Artist = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST);
				int Album_art = cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART);
				int num_of_sng = cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS);

				MediaItem songData = new MediaItem();

				songData.setAlbumId(cursor.getLong(Album_id));
				songData.setAlbum(cursor.getString(Album));
				songData.setArtist(cursor.getString(Artist));
				songData.setAlbumArt(cursor.getString(Album_art));
				songData.setSelected(0);

				if (array != null && !array.contains(cursor.getString(Album)))
				{

					// The name is added to array before the zero check below. A later row with the
					// same album name is therefore skipped even when the first row was dropped for
					// having no files.
					int conut = numOfsongs(mContext, cursor.getString(Album));
					songData.setNumofSong(String.valueOf(conut));
					array.add(cursor.getString(Album));
					if (conut != 0)
					{
						listOfSongs.add(songData);
						count++;
					}

				} else if (array == null)
				{
					array.add(cursor.getString(Album));

					songData.setNumofSong(String.valueOf(numOfsongs(mContext,
							cursor.getString(Album))));
					listOfSongs.add(songData);

				}
			} while (cursor.moveToNext());

			cursor.close();
		}
		return listOfSongs;
	}

	/**
	 * Counts MediaStore songs whose ALBUM equals albumName exactly and whose DATA file exists.
	 * Matching is by name, so two albums sharing a title are counted together. The other columns
	 * read in the loop do not affect the result, and the do-while reads the first row before any
	 * check, so it relies on the name matching at least one row.
	 */
	public static int numOfsongs(Context mContext, String albumName)
	{
		Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Cursor c = mContext.getContentResolver().query(uri, null,
				MediaStore.Audio.Media.ALBUM + " = ?", new String[] { albumName }, null);
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
		c.moveToFirst();
		int count = 0;
		do
		{
			String title = c
					.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
			String artist = c.getString(c
					.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			String album = c
					.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM));
			long duration = c.getLong(c
					.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
			String path = c.getString(c
					.getColumnIndex(MediaStore.Audio.Media.DATA));
			long albumId = c.getLong(c
					.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
			String composer = c
					.getString(c.getColumnIndex(MediaStore.Audio.Media.COMPOSER));
			String size = c.getString(c
					.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

			File mFile = new File(path);
			// Only a path that exists and is a regular file adds to the count. For example, three
			// indexed rows with one file removed give 2.
			if (mFile.exists() && mFile.isFile())
			{
				count++;
			}

		} while (c.moveToNext());
		c.close();
		return count;
	}

	/**
	 * Returns the ALBUM_ID of the last Media row whose ARTIST equals artistName, with rows in
	 * provider order because no sort is given. Callers can pass this id to getAlbumart to show a
	 * picture for an artist. The value starts at 0 and is overwritten on every row.
	 */
	public static long getArtistimage(Context mContext, String artistName)
	{
		long imageid = 0;
		ContentResolver resolver = mContext.getContentResolver();
		String[] projection = { MediaStore.Audio.Albums._ID,
				MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST,
				MediaStore.Audio.Albums.ALBUM_ART,
				MediaStore.Audio.Albums.NUMBER_OF_SONGS };

		Cursor c = mContext.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Audio.Media.ARTIST + " = ?", new String[] { artistName }, null);
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
		c.moveToFirst();
		c.moveToFirst();

		if (c != null)
		{
			do
			{
				String title = c.getString(c
						.getColumnIndex(MediaStore.Audio.Media.TITLE));
				String artist = c.getString(c
						.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				String album = c.getString(c
						.getColumnIndex(MediaStore.Audio.Media.ALBUM));
				long duration = c.getLong(c
						.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
				String path = c.getString(c
						.getColumnIndex(MediaStore.Audio.Media.DATA));
				long albumId = c.getLong(c
						.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

				// Each iteration replaces imageid, so the result is the album id of whichever row
				// the cursor visits last.
				imageid = albumId;
				String composer = c.getString(c
						.getColumnIndex(MediaStore.Audio.Media._ID));
			} while (c.moveToNext());

			c.close();
		}
		return imageid;
	}

	/**
	 * Returns the on-disk songs whose ALBUM equals albumName. Any RuntimeException inside the loop
	 * ends it and the list built so far is returned. For example, a name with no rows makes the
	 * first getString throw CursorIndexOutOfBoundsException, giving an empty list.
	 */
	public static ArrayList<MediaItem> getAlbumSong(Context mContext, String albumName)
	{

		Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Cursor c = mContext.getContentResolver().query(uri, null,
				MediaStore.Audio.Media.ALBUM + " = ?", new String[] { albumName }, null);
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
		c.moveToFirst();

		try
		{
			do
			{
				MediaItem songData = new MediaItem();
				String title = c
						.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
				String artist = c.getString(c
						.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				String album = c
						.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM));
				long duration = c.getLong(c
						.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
				String path = c.getString(c
						.getColumnIndex(MediaStore.Audio.Media.DATA));
				long albumId = c.getLong(c
						.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
				String composer = c.getString(c
						.getColumnIndex(MediaStore.Audio.Media._ID));
				String size = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

				songData.setTitle(title);
				songData.setAlbum(album);
				songData.setSize(size);
				songData.setArtist(artist);
				songData.setDuration(duration);
				songData.setPath(path);
				songData.setAlbumId(albumId);
				songData.setComposer(composer);
				File mFile = new File(path);
				if (mFile.exists() && mFile.isFile())
				{
					listOfSongs.add(songData);
				}

			} while (c.moveToNext());
		} catch (RuntimeException e)
		{
		}
		// Placed after the try/catch, so the cursor is closed whether the loop finished or threw.
		c.close();
		return listOfSongs;
	}

	/**
	 * Replaces MediaStore's "<unknown>" placeholder with newValue. Any other value, including
	 * null, is returned unchanged.
	 */
	private static String parseUnknown(String val, String newValue)
	{
		if (val != null && val.equals("<unknown>"))
		{
			return newValue;
		}

		return val;
	}

	/**
	 * Returns one entry per row of the MediaStore Artists table, sorted by artist name. albumId
	 * holds the artist _ID, album and artist both hold the name, and numofSong is MediaStore's
	 * NUMBER_OF_TRACKS as a string. That track count is not checked against files on disk.
	 */
	public static ArrayList<MediaItem> Artist_list(Context mContext)
	{
		ContentResolver resolver = mContext.getContentResolver();
		String[] projection = { MediaStore.Audio.Artists._ID,
				MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
				MediaStore.Audio.Artists._COUNT,
				MediaStore.Audio.Artists.ARTIST };
		String sortOrder = MediaStore.Audio.Artists.ARTIST + " ASC";

		Cursor cursor = mContext.getContentResolver().query(
				MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null, null, null,
				sortOrder);
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
		cursor.moveToFirst();

		if (cursor != null && cursor.getCount() > 0)
		{
			do
			{
				int Artist_id = cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID);
				int num_of_tracks = cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);

				int Artist = cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST);
				MediaItem songData = new MediaItem();
				songData.setAlbumId(cursor.getLong(Artist_id));
				// The artist name is also put in the album field, so list screens that show
				// getAlbum display the artist's name.
				songData.setAlbum(cursor.getString(Artist));
				songData.setNumofSong(cursor.getString(num_of_tracks));
				songData.setArtist(cursor.getString(Artist));
				songData.setSelected(0);
				int conut = getNoArtistSong(mContext, cursor.getString(Artist));
				listOfSongs.add(songData);

			} while (cursor.moveToNext());

			cursor.close();
		}
		return listOfSongs;
	}

	/**
	 * Like Artist_list, but it keeps only artists with at least one existing file. It also
	 * replaces the MediaStore track count with the on-disk count. For example, an artist listed
	 * with 5 tracks whose 2 files were deleted appears with "3".
	 */
	public static ArrayList<MediaItem> searchArtist_list(Context mContext)
	{
		ContentResolver resolver = mContext.getContentResolver();
		String[] projection = { MediaStore.Audio.Artists._ID,
				MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
				MediaStore.Audio.Artists._COUNT,
				MediaStore.Audio.Artists.ARTIST };
		String sortOrder = MediaStore.Audio.Artists.ARTIST + " ASC";

		Cursor cursor = mContext.getContentResolver().query(
				MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null, null, null,
				sortOrder);
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
		cursor.moveToFirst();

		if (cursor != null && cursor.getCount() > 0)
		{
			do
			{
				int Artist_id = cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID);
				int num_of_tracks = cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);

				int Artist = cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST);
				MediaItem songData = new MediaItem();
				songData.setAlbumId(cursor.getLong(Artist_id));
				songData.setAlbum(cursor.getString(Artist));
				songData.setNumofSong(cursor.getString(num_of_tracks));
				songData.setArtist(cursor.getString(Artist));
				songData.setSelected(0);
				// getNoArtistSong runs a Media query per artist, so this method issues one query
				// per artist on top of the Artists query.
				int conut = getNoArtistSong(mContext, cursor.getString(Artist));
				if (conut != 0)
				{
					songData.setNumofSong(String.valueOf(conut));
					listOfSongs.add(songData);
				}

			} while (cursor.moveToNext());

			cursor.close();
		}
		return listOfSongs;
	}

	/**
	 * Counts MediaStore songs whose ARTIST equals artistName exactly and whose file exists on
	 * disk. The loop works like numOfsongs, including reading the first row before any check. A
	 * featured credit such as a different artist string is a separate name and is not counted.
	 */
	public static int getNoArtistSong(Context context, String artistName)
	{
		Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Cursor c = context.getContentResolver().query(uri, null,
				MediaStore.Audio.Media.ARTIST + " = ?", new String[] { artistName }, null);
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
		c.moveToFirst();
		int count = 0;
		do
		{
			String title = c.getString(c
					.getColumnIndex(MediaStore.Audio.Media.TITLE));
			String artist = c.getString(c
					.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			String album = c
					.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM));
			long duration = c.getLong(c
					.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
			String path = c.getString(c
					.getColumnIndex(MediaStore.Audio.Media.DATA));
			long albumId = c.getLong(c
					.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
			String composer = c.getString(c
					.getColumnIndex(MediaStore.Audio.Media.COMPOSER));
			String size = c.getString(c
					.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

			File mFile = new File(path);
			if (mFile.exists() && mFile.isFile())
			{
				count++;
			}
		} while (c.moveToNext());
		c.close();

		return count;

	}

	/**
	 * Lists genres from the MediaStore Genres table by name and keeps each genre that has at least
	 * one member row. albumId holds the genre id, which getGenreSong and addGenreToPlaylist use
	 * later, album holds the genre name, and numofSong holds the member count. Any exception stops
	 * the scan and the genres gathered so far are returned.
	 */
	public static ArrayList<MediaItem> Genre_list(Context context)
	{
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
		int count = 0;
		try
		{
			String[] proj1 =
			{ MediaStore.Audio.Genres.NAME, MediaStore.Audio.Genres._ID };
			String[] proj2 =
			{ MediaStore.Audio.Media.DISPLAY_NAME };
			Cursor genrecursor;
			genrecursor = context.getContentResolver().query(
					MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, proj1, null, null,
					MediaStore.Audio.Genres.NAME + " ASC");
			genrecursor.moveToFirst();
			if (genrecursor.getCount() > 0)
			{
				do
				{
					int name = genrecursor
							.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME);
					int idColumn = genrecursor
							.getColumnIndexOrThrow(MediaStore.Audio.Genres._ID);
					// The id is read as a string and parsed. A non-numeric value throws
					// NumberFormatException, which the outer catch turns into an early return of
					// the partial list.
					long genreId = Long.parseLong(genrecursor.getString(idColumn));
					Cursor tempcursor = null;
					// "external" selects the external-storage volume, so the member table belongs
					// to the same volume the genre was read from.
					Uri uri = MediaStore.Audio.Genres.Members.getContentUri(
							"external", genreId);
					tempcursor = context.getContentResolver().query(uri, proj2, null, null,
							null);

					// The member count comes straight from the Members cursor and is not checked
					// against files on disk, so it can include songs whose files are gone.
					if (tempcursor.getCount() != 0)
					{
						MediaItem songData = new MediaItem();
						songData.setAlbumId(genreId);
						songData.setAlbum(genrecursor.getString(name));
						songData.setNumofSong(String.valueOf(tempcursor.getCount()));
						songData.setSelected(0);
						if (GenresFragment.conn)
						{
							listOfSongs.add(songData);
							count++;
						} else
						{
							listOfSongs.add(songData);
						}

					}
					tempcursor.close();
				} while (genrecursor.moveToNext());
				genrecursor.close();

			}
		} catch (Exception e)
		{
		}
		return listOfSongs;
	}

	/**
	 * Builds the same genre list as Genre_list, keeping genres with at least one member. There is
	 * no try/catch, so a provider or parse failure propagates to the caller instead of producing a
	 * shorter list.
	 */
	public static ArrayList<MediaItem> searchGenre_list(Context context)
	{
		String[] proj1 =
		{ MediaStore.Audio.Genres.NAME, MediaStore.Audio.Genres._ID };
		String[] proj2 =
		{ MediaStore.Audio.Media.DISPLAY_NAME };
		Cursor genrecursor;
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();

		genrecursor = context.getContentResolver().query(
				MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, proj1, null, null,
				MediaStore.Audio.Genres.NAME + " ASC");
		genrecursor.moveToFirst();
		if (genrecursor.getCount() > 0)
		{
			do
			{
				int name = genrecursor
						.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME);
				int idColumn = genrecursor
						.getColumnIndexOrThrow(MediaStore.Audio.Genres._ID);
				long genreId = Long.parseLong(genrecursor.getString(idColumn));
				Cursor tempcursor = null;
				Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external",
						genreId);
				tempcursor = context.getContentResolver().query(uri, proj2, null, null,
						null);

				if (tempcursor.getCount() != 0)
				{
					MediaItem songData = new MediaItem();
					songData.setAlbumId(genreId);
					songData.setAlbum(genrecursor.getString(name));
					songData.setNumofSong(String.valueOf(tempcursor.getCount()));
					songData.setSelected(0);
					listOfSongs.add(songData);
				}
				tempcursor.close();
			} while (genrecursor.moveToNext());
			genrecursor.close();

		}

		return listOfSongs;
	}

	/**
	 * Returns every member song of the genre with this id, without checking files on disk. The
	 * Media column names used with getColumnIndex resolve here because the Members projection uses
	 * the same AudioColumns names. A CursorIndexOutOfBoundsException, as from an empty genre, is
	 * caught and yields the list built so far.
	 */
	public static ArrayList<MediaItem> getGenreSong(Context context, long id)
	{
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();

		Cursor tempcursor = null;

		Uri uri = MediaStore.Audio.Genres.Members
				.getContentUri("external", id);
		String[] proj2 =
		{ MediaStore.Audio.Genres.Members.TITLE,
				MediaStore.Audio.Genres.Members.ARTIST,
				MediaStore.Audio.Genres.Members.ALBUM,
				MediaStore.Audio.Genres.Members.DURATION,
				MediaStore.Audio.Genres.Members.DATA,
				MediaStore.Audio.AudioColumns.ALBUM_ID,
				MediaStore.Audio.Genres.Members._ID };

		tempcursor = context.getContentResolver().query(
				MediaStore.Audio.Genres.Members.getContentUri("external", id), proj2,
				null, null, null);
		tempcursor.moveToFirst();
		if (tempcursor != null)
		{
			try
			{
				do
				{
					MediaItem songData = new MediaItem();
					String title = tempcursor
							.getString(tempcursor
									.getColumnIndex(MediaStore.Audio.Media.TITLE));
					String artist = tempcursor.getString(tempcursor
							.getColumnIndex(MediaStore.Audio.Media.ARTIST));
					String album = tempcursor
							.getString(tempcursor
									.getColumnIndex(MediaStore.Audio.Media.ALBUM));
					long duration = tempcursor
							.getLong(tempcursor
									.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
					String path = tempcursor.getString(tempcursor
							.getColumnIndex(MediaStore.Audio.Media.DATA));
					long albumId = tempcursor
							.getLong(tempcursor
									.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
					String composer = tempcursor
							.getString(tempcursor
									.getColumnIndex(MediaStore.Audio.Media._ID));

					songData.setTitle(title);
					songData.setAlbum(album);
					songData.setArtist(artist);
					songData.setDuration(duration);
					songData.setPath(path);
					songData.setAlbumId(albumId);
					songData.setComposer(composer);
					listOfSongs.add(songData);
				} while (tempcursor.moveToNext());
				tempcursor.close();
			} catch (CursorIndexOutOfBoundsException e)
			{

			}

		}
		return listOfSongs;
	}

	/**
	 * Returns the ALBUM_ID of the last member row of genre id that reads without error, or 0 when
	 * none does. For an empty genre, moveToFirst fails, the first getString throws inside the try,
	 * moveToNext returns false, and the method returns 0. Callers can use the id for genre artwork
	 * through getAlbumart.
	 */
	public static long getGenreSongImage(Context context, long id)
	{

		long imageid = 0;

		Cursor tempcursor = null;
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
		Uri uri = MediaStore.Audio.Genres.Members
				.getContentUri("external", id);
		String[] proj2 =
		{ MediaStore.Audio.Genres.Members.TITLE,
				MediaStore.Audio.Genres.Members.ARTIST,
				MediaStore.Audio.Genres.Members.ALBUM,
				MediaStore.Audio.Genres.Members.DURATION,
				MediaStore.Audio.Genres.Members.DATA,
				MediaStore.Audio.AudioColumns.ALBUM_ID,
				MediaStore.Audio.Media.COMPOSER };
		tempcursor = context.getContentResolver().query(uri, null, null, null,
				null);
		if (tempcursor != null)
		{
			tempcursor.moveToFirst();
			do
			{
				// The try sits inside the loop, so a row that fails to read is skipped and imageid
				// keeps the value from the previous row.
				try
				{

					String title = tempcursor
							.getString(tempcursor
									.getColumnIndex(MediaStore.Audio.Media.TITLE));
					String artist = tempcursor.getString(tempcursor
							.getColumnIndex(MediaStore.Audio.Media.ARTIST));
					String album = tempcursor
							.getString(tempcursor
									.getColumnIndex(MediaStore.Audio.Media.ALBUM));
					long duration = tempcursor
							.getLong(tempcursor
									.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
					String path = tempcursor.getString(tempcursor
							.getColumnIndex(MediaStore.Audio.Media.DATA));
					long albumId = tempcursor
							.getLong(tempcursor
									.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
					String composer = tempcursor
							.getString(tempcursor
									.getColumnIndex(MediaStore.Audio.Media.COMPOSER));

					imageid = albumId;
				} catch (Exception e)
				{
				}
			} while (tempcursor.moveToNext());

			tempcursor.close();
		}

		return imageid;
	}

	/**
	 * Returns the on-disk songs whose ARTIST equals artistName. The count check before the
	 * do-while means an artist with no rows gives an empty list without reading. Any
	 * RuntimeException is swallowed and the list collected so far is returned.
	 */
	public static ArrayList<MediaItem> getArtistSong(Context mContext,
			String artistName)
	{
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();

		try
		{
			Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			Cursor c = mContext.getContentResolver().query(uri, null,
					MediaStore.Audio.Media.ARTIST + " = ?", new String[] { artistName }, null);
			c.moveToFirst();

			if (c != null && c.getCount() > 0)
			{
				do
				{
					MediaItem songData = new MediaItem();
					String title = c.getString(c
							.getColumnIndex(MediaStore.Audio.Media.TITLE));
					String artist = c.getString(c
							.getColumnIndex(MediaStore.Audio.Media.ARTIST));
					String album = c.getString(c
							.getColumnIndex(MediaStore.Audio.Media.ALBUM));
					long duration = c.getLong(c
							.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
					String path = c.getString(c
							.getColumnIndex(MediaStore.Audio.Media.DATA));
					long albumId = c.getLong(c
							.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
					String composer = c.getString(c
							.getColumnIndex(MediaStore.Audio.Media._ID));
					String size = c.getString(c
							.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

					songData.setTitle(title);
					songData.setSize(size);
					songData.setAlbum(album);
					songData.setArtist(artist);
					songData.setDuration(duration);
					songData.setPath(path);
					songData.setAlbumId(albumId);
					songData.setComposer(composer);
					File mFile = new File(path);
					if (mFile.exists() && mFile.isFile())
					{
						listOfSongs.add(songData);
					}

				} while (c.moveToNext());

				c.close();
			}
		} catch (RuntimeException e)
		{
		}
		return listOfSongs;
	}

	/**
	 * Returns one entry per directory holding audio, walking MediaStore songs sorted by title.
	 * Each entry carries the folder's full path in path, its last path segment as title and album,
	 * and the album id of the first song seen in that folder, used for artwork. As a side effect,
	 * every existing file not yet in the app's folder table is inserted there, and getFolderSong
	 * and addFolderToPlaylist later read that table. Any exception ends the scan and returns the
	 * folders found so far.
	 */
	public static ArrayList<MediaItem> Folder_list(Context mContext)
	{
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
		try
		{

			DBAdapter dbAdapter = new DBAdapter(mContext);
			dbAdapter.open();
			int count = 0;
			String sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
			Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			Cursor c = mContext.getContentResolver().query(uri, null, null, null,
					sortOrder);
			ArrayList<String> Folder = new ArrayList<String>();
			ArrayList<MediaItem> userarray = new ArrayList<MediaItem>();

			while (c.moveToNext())
			{

				MediaItem songData = new MediaItem();
				String title = c
						.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
				String artist = c.getString(c
						.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				String album = c
						.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM));
				long duration = c.getLong(c
						.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
				String path = c.getString(c
						.getColumnIndex(MediaStore.Audio.Media.DATA));
				long albumId = c.getLong(c
						.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
				String composer = c.getString(c
						.getColumnIndex(MediaStore.Audio.Media._ID));
				String size = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

				// The path is made absolute before taking its parent. A relative DATA value
				// therefore resolves against the process working directory instead of giving a
				// null parent.
				File file = new File(path);
				String absolutePath = file.getAbsolutePath();
				File file2 = new File(absolutePath);
				String parent = file2.getParent();
				songData.setPath(parent);
				// Keeps the text after the last slash. For example,
				// "/storage/emulated/0/Music/Rock" gives "Rock". A parent with no slash gives
				// lastIndexOf -1, so substring starts at 0 and the whole string is used.
				String folderName = parent.substring(parent.lastIndexOf("/") + 1);
				songData.setTitle(folderName);
				songData.setAlbum(folderName);
				songData.setAlbumId(albumId);
				songData.setSelected(0);
				// Looks up this song's full path in the folder table. A hit means it was recorded
				// on an earlier scan, so its folder is listed without checking the file on disk
				// again.
				Cursor cursor = dbAdapter.getFolderSong(path);

				if (cursor.getCount() > 0)
				{
					// Folder holds full parent paths already emitted, so only the first song of
					// each directory creates an entry. Two different directories that share a last
					// segment, such as two "Rock" folders, still give two entries.
					if (Folder != null && !Folder.contains(parent))
					{
						Folder.add(parent);

						if (Folder_Fragment.conn)
						{
							listOfSongs.add(songData);
							count++;
						} else
						{
							listOfSongs.add(songData);
						}
					} else if (Folder == null)
					{

						Log.e("Image name ", folderName);
						Log.e("enterelse", "enterelse");

						if (Folder_Fragment.conn)
						{
							listOfSongs.add(songData);
							count++;
						} else
						{
							listOfSongs.add(songData);
						}
					}
					cursor.close();
				} else
				{
					// For songs not yet recorded, the folder appears only if the file exists, and
					// the song is then cached.
					File mFile = new File(path);
					if (mFile.exists() && mFile.isFile())
					{
						if (Folder != null && !Folder.contains(parent))
						{
							Folder.add(parent);

							if (Folder_Fragment.conn)
							{
								listOfSongs.add(songData);
								count++;
							} else
							{
								listOfSongs.add(songData);
							}
						} else if (Folder == null)
						{

							if (Folder_Fragment.conn)
							{
								listOfSongs.add(songData);
								count++;
							} else
							{
								listOfSongs.add(songData);
							}
						}
						// Runs for every newly seen existing file, not just the first in its
						// folder. The table therefore gains one row per song, tagged with
						// folderName, the last path segment.
						dbAdapter.insertFolderSong(composer, title,
								String.valueOf(duration), artist, album, folderName, path,
								String.valueOf(albumId), size);

					}
					cursor.close();
				}
			}
			c.close();
			dbAdapter.close();
		} catch (Exception e)
		{

		}
		return listOfSongs;
	}

	/**
	 * Performs the same MediaStore walk, folder de-duplication and folder-table inserts as
	 * Folder_list and returns the same kind of one-entry-per-directory list. Calling either method
	 * also records newly found songs in the database.
	 */
	public static ArrayList<MediaItem> searchFolder_list(Context mContext)
	{
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
		try
		{

			DBAdapter dbAdapter = new DBAdapter(mContext);
			dbAdapter.open();
			int count = 0;
			String sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
			Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			Cursor c = mContext.getContentResolver().query(uri, null, null, null,
					sortOrder);
			ArrayList<String> Folder = new ArrayList<String>();
			ArrayList<MediaItem> userarray = new ArrayList<MediaItem>();

			while (c.moveToNext())
			{

				MediaItem songData = new MediaItem();
				String title = c
						.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
				String artist = c.getString(c
						.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				String album = c
						.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM));
				long duration = c.getLong(c
						.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
				String path = c.getString(c
						.getColumnIndex(MediaStore.Audio.Media.DATA));
				long albumId = c.getLong(c
						.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
				String composer = c.getString(c
						.getColumnIndex(MediaStore.Audio.Media._ID));
				String size = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

				File file = new File(path);
				String absolutePath = file.getAbsolutePath();
				File file2 = new File(absolutePath);
				String parent = file2.getParent();
				songData.setPath(parent);
				String folderName = parent.substring(parent.lastIndexOf("/") + 1);
				songData.setTitle(folderName);
				songData.setAlbum(folderName);
				songData.setAlbumId(albumId);
				songData.setSelected(0);
				Cursor cursor = dbAdapter.getFolderSong(path);

				if (cursor.getCount() > 0)
				{
					if (Folder != null && !Folder.contains(parent))
					{
						Folder.add(parent);

						listOfSongs.add(songData);

					} else if (Folder == null)
					{

						listOfSongs.add(songData);

					}
					cursor.close();
				} else
				{
					File mFile = new File(path);
					if (mFile.exists() && mFile.isFile())
					{
						if (Folder != null && !Folder.contains(parent))
						{
							Folder.add(parent);

							listOfSongs.add(songData);

						} else if (Folder == null)
						{

							if (Folder_Fragment.conn)
							{
								listOfSongs.add(songData);
								count++;
							} else
							{
								listOfSongs.add(songData);
							}
						}
						dbAdapter.insertFolderSong(composer, title,
								String.valueOf(duration), artist, album, folderName, path,
								String.valueOf(albumId), size);

					}
					cursor.close();
				}
			}
			c.close();
			dbAdapter.close();
		} catch (Exception e)
		{

		}
		return listOfSongs;
	}

	/**
	 * Returns the songs stored in the app's folder table under folder_name, as read by
	 * getFolderSongData. Columns are read by position, and the indices match the argument order
	 * given to insertFolderSong: 0 the _ID, 1 title, 3 artist, 4 album, 6 path, 7 album id.
	 * Duration and size are not read, and files are not checked, so a song deleted since it was
	 * cached is still returned.
	 */
	public static ArrayList<MediaItem> getFolderSong(Context context,
			String folder_name)
	{
		DBAdapter dbAdapter = new DBAdapter(context);
		dbAdapter.open();

		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();

		Cursor c1 = dbAdapter.getFolderSongData(folder_name);
		if (c1 != null && c1.moveToFirst())
		{
			if (c1.getCount() > 0)
			{
				do
				{

					MediaItem songData = new MediaItem();
					songData.setComposer(c1.getString(0));
					songData.setTitle(c1.getString(1));
					songData.setArtist(c1.getString(3));
					songData.setAlbum(c1.getString(4));
					songData.setPath(c1.getString(6));
					// The album id was stored as text by String.valueOf(long) during the folder
					// scan, so it parses back to the same long value.
					songData.setAlbumId(Long.parseLong(c1.getString(7)));
					listOfSongs.add(songData);
				} while (c1.moveToNext());
				c1.close();
			}

		}
		dbAdapter.close();
		return listOfSongs;
	}

	/**
	 * Looks up the ALBUM_ART path of the album with this _ID and decodes that file into a Bitmap.
	 * The result is null when no album row matches or when BitmapFactory cannot decode the path,
	 * for example because the album has no art file.
	 */
	public static Bitmap getAlbumart(Context context, Long album_id)
	{
		Bitmap bm = null;
		String path = "";
		final Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[]
				{ "_id", "album_art" }, "_id=?",
				new String[]
				{ String.valueOf(album_id) }, null);
		if (cursor.moveToFirst())
		{
			path = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
			Log.d("TAG", "getAlbumart4444444444444444: " + path);
			bm = BitmapFactory.decodeFile(path);
		}
		cursor.close();
		return bm;
	}

	/**
	 * Decodes the bundled default_album_art drawable. Both Error and Exception are caught, so an
	 * OutOfMemoryError during decoding returns null instead of crashing.
	 */
	public static Bitmap getDefaultAlbumArt(Context context)
	{
		Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		try
		{
			bm = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.default_album_art, options);
		} catch (Error ee)
		{
		} catch (Exception e)
		{
		}
		return bm;
	}

	public static String getDuration(long duration)
	{
		// Convert the milliseconds to min:sec format
		long milliseconds = duration;
		long second = (milliseconds / 1000) % 60;
		long minute = (milliseconds / (1000 * 60)) % 60;
		long hour = (milliseconds / (1000 * 60 * 60));

		String sec = (second < 10) ? "0" + second : second + "";
		String min = (minute < 10) ? "0" + minute : minute + "";
		String hr = hour + "";
		String time = "";

		if (hour > 0)
		{
			time = hr + ":" + min + ":" + sec;
		} else
		{
			time = min + ":" + sec;
		}
		double timeRemaining = duration;
		// The returned text comes only from this format call: total minutes, then remaining
		// seconds, each padded to two digits, with " : " between them and a trailing space.
		// Minutes do not wrap at 60. For example, 3725000 ms gives toMinutes 62 and 3725 - 3720 =
		// 5 seconds, so the result is "62 : 05 ".
		return String.format(
				"%02d : %02d ",
				TimeUnit.MILLISECONDS.toMinutes((long) timeRemaining),
				TimeUnit.MILLISECONDS.toSeconds((long) timeRemaining)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes((long) timeRemaining)));
	}

	/**
	 * True on API level 16 (Jelly Bean) and above.
	 */
	public static boolean currentVersionSupportBigNotification()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * True on API level 14 (Ice Cream Sandwich) and above.
	 */
	public static boolean currentVersionSupportLockScreenControls()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * Lists MediaStore's own playlists, not the ones in the app database. album holds the playlist
	 * name, and both numofSong and albumId hold the playlist _ID. numofSong therefore holds the id
	 * as text, not a song count.
	 */
	public static ArrayList<MediaItem> getSystemPlaylists(Context context)
	{

		Uri uri = android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		Cursor c = context.getContentResolver().query(uri, new String[]
		{ "*" }, null, null, null);
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
		c.moveToFirst();
		if (c.getCount() > 0)
		{
			do
			{
				MediaItem songData = new MediaItem();

				String playlist_name = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME));
				String playlist_id = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID));
				songData.setAlbum(playlist_name);
				songData.setNumofSong(playlist_id);
				songData.setAlbumId(c.getLong(c
						.getColumnIndex(MediaStore.Audio.Playlists._ID)));

				listOfSongs.add(songData);

			} while (c.moveToNext());

			c.close();
		}
		return listOfSongs;
	}

	/**
	 * Adds the MediaStore song with this _ID to playlistName. A null _ID does nothing.
	 */
	public static void addTracksToPlaylist(Context context, String _id,
			String playlistName, MediaItem item)
	{
		if (_id != null)
		{
			DBAdapter dbAdapter = new DBAdapter(context);

			Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

			// _ID is unique in MediaStore, so the loop below sees at most the one row for this
			// song.
			Cursor c = context.getContentResolver().query(uri, null,
					MediaStore.Audio.Media._ID + " = ?", new String[] { _id }, null);
			ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();

			c.moveToFirst();
			// With a single row, flagAlbum ends true only if that row was newly inserted. That
			// decides between the two Toasts after the loop.
			boolean flagAlbum = false;
			dbAdapter.open();
			if (c != null)
			{

				do
				{

					MediaItem songData = new MediaItem();
					String title = c.getString(c
							.getColumnIndex(MediaStore.Audio.Media.TITLE));
					String artist = c.getString(c
							.getColumnIndex(MediaStore.Audio.Media.ARTIST));
					String album = c.getString(c
							.getColumnIndex(MediaStore.Audio.Media.ALBUM));
					long duration = c.getLong(c
							.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
					String path = c.getString(c
							.getColumnIndex(MediaStore.Audio.Media.DATA));
					long albumId = c.getLong(c
							.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
					String composer = c.getString(c
							.getColumnIndex(MediaStore.Audio.Media._ID));
					String size = c.getString(c
							.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

					// A song already present for this playlist (same path and playlistName) is not
					// inserted again, so repeating the action adds nothing.
					Cursor cursor = dbAdapter.getPlaylistSongDATA(path, playlistName);

					if (cursor.getCount() > 0)

					{
						cursor.close();
						flagAlbum = false;
					} else
					{
						cursor.close();
						flagAlbum = true;
						dbAdapter.insertPlaylistSong(composer, title,
								String.valueOf(duration), artist, album, playlistName,
								path, String.valueOf(albumId), size);
						// Refresh is called right after each insert so the playlist screen can
						// show the new song count.
						Playlist_Fragment.Refresh();
					}
					songData.setTitle(title);
					songData.setAlbum(album);
					songData.setArtist(artist);
					songData.setSize(size);
					songData.setDuration(duration);
					songData.setPath(path);
					songData.setAlbumId(albumId);
					songData.setComposer(composer);
					listOfSongs.add(songData);
				} while (c.moveToNext());
				if (flagAlbum == false)
				{
					Toast.makeText(context, "Already Inserted", Toast.LENGTH_SHORT)
							.show();
				} else
				{
					// The success message names item's title, not the title read from MediaStore,
					// so the caller's MediaItem decides the wording.
					Toast.makeText(
							context,
							item.getTitle() + " added into " + playlistName,
							Toast.LENGTH_LONG).show();
				}

				c.close();
				dbAdapter.close();
			}
		}
	}

	/**
	 * Adds every existing song of the album with this name to playlistName, skipping songs already
	 * in it.
	 */
	public static void addAlbumToPlaylist(Context context, String albumname,
			String playlistName)
	{
		DBAdapter dbAdapter = new DBAdapter(context);
		dbAdapter.open();
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		// The album is matched by name, so songs from every album with this exact title are added,
		// even when different artists share the title.
		Cursor c = context.getContentResolver().query(uri, null,
				MediaStore.Audio.Media.ALBUM + " = ?", new String[] { albumname },
				null);
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();

		c.moveToFirst();
		boolean flagAlbum = false;
		if (c != null)
		{

			do
			{

				MediaItem songData = new MediaItem();
				String title = c
						.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
				String artist = c.getString(c
						.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				String album = c
						.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM));
				long duration = c.getLong(c
						.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
				String path = c.getString(c
						.getColumnIndex(MediaStore.Audio.Media.DATA));
				long albumId = c.getLong(c
						.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
				String composer = c.getString(c
						.getColumnIndex(MediaStore.Audio.Media._ID));
				String size = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

				songData.setTitle(title);
				songData.setAlbum(album);
				songData.setSize(size);
				songData.setArtist(artist);
				songData.setDuration(duration);
				songData.setPath(path);
				songData.setAlbumId(albumId);
				songData.setComposer(composer);
				File mFile = new File(path);
				if (mFile.exists() && mFile.isFile())
				{
					listOfSongs.add(songData);

					// flagAlbum turns true once any track is inserted, so "Already Inserted" shows
					// only when every track was there already.
					Cursor cursor = dbAdapter.getPlaylistSongDATA(path, playlistName);
					if (cursor != null)
					{
						if (cursor.getCount() > 0)

						{

							cursor.close();
						} else
						{
							cursor.close();
							flagAlbum = true;
							dbAdapter.insertPlaylistSong(composer, title,
									String.valueOf(duration), artist, album, playlistName,
									path, String.valueOf(albumId), size);
							Playlist_Fragment.Refresh();
						}
					}
				}
			} while (c.moveToNext());
			if (flagAlbum == false)
			{
				Toast.makeText(context, "Already Inserted", Toast.LENGTH_SHORT)
						.show();
			} else
			{
				// The album name the caller passed is shown, not the ALBUM value read from the
				// rows.
				Toast.makeText(context, albumname + " added into " + playlistName,
						Toast.LENGTH_LONG).show();
			}

			c.close();
		}
		dbAdapter.close();
	}

	/**
	 * Adds every existing song by this artist to playlistName, skipping songs already in it.
	 */
	public static void addArtistToPlaylist(Context context, String artistName,
			String playlistName)
	{
		DBAdapter dbAdapter = new DBAdapter(context);
		dbAdapter.open();
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		// ARTIST must match exactly, so songs credited to a longer artist string are not included.
		Cursor c = context.getContentResolver().query(uri, null,
				MediaStore.Audio.Media.ARTIST + " = ?", new String[] { artistName },
				null);
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();

		c.moveToFirst();
		boolean flagAlbum = false;
		do
		{

			MediaItem songData = new MediaItem();
			String title = c
					.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
			String artist = c.getString(c
					.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			String album = c
					.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM));
			long duration = c.getLong(c
					.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
			String path = c.getString(c
					.getColumnIndex(MediaStore.Audio.Media.DATA));
			long albumId = c.getLong(c
					.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
			String composer = c.getString(c
					.getColumnIndex(MediaStore.Audio.Media._ID));
			String size = c.getString(c
					.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

			songData.setTitle(title);
			songData.setAlbum(album);
			songData.setSize(size);
			songData.setArtist(artist);
			songData.setDuration(duration);
			songData.setPath(path);
			songData.setAlbumId(albumId);
			songData.setComposer(composer);
			File mFile = new File(path);
			if (mFile.exists() && mFile.isFile())
			{
				listOfSongs.add(songData);
				// The duplicate check runs per existing file, so songs already in the playlist are
				// skipped while the rest are inserted in the same pass.
				Cursor cursor = dbAdapter.getPlaylistSongDATA(path, playlistName);

				if (cursor.getCount() > 0)

				{
					cursor.close();
				} else
				{
					cursor.close();
					flagAlbum = true;
					dbAdapter.insertPlaylistSong(composer, title,
							String.valueOf(duration), artist, album, playlistName, path,
							String.valueOf(albumId), size);
					Playlist_Fragment.Refresh();
				}
			}
		} while (c.moveToNext());
		// "Already Inserted" appears only when no song was inserted. This covers an artist whose
		// songs were all present and one whose files are all missing.
		if (flagAlbum == false)
		{
			Toast.makeText(context, "Already Inserted", Toast.LENGTH_SHORT).show();
		} else
		{
			Toast.makeText(context,
					artistName + " added into " + playlistName,
					Toast.LENGTH_LONG).show();
		}

		c.close();
		dbAdapter.close();
	}

	/**
	 * Adds the on-disk member songs of genre to playlistName, skipping songs already in it, then
	 * shows one Toast naming the genre or reporting that nothing new was inserted. genre must be
	 * an item built by Genre_list or searchGenre_list, whose getAlbumId is the genre id and whose
	 * getAlbum is the genre name.
	 */
	public static void addGenreToPlaylist(Context context, MediaItem genre,
			String playlistName)
	{
		DBAdapter dbAdapter = new DBAdapter(context);
		dbAdapter.open();
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		// genre.getAlbumId() holds a genre id here, as set by Genre_list, and selects that
		// genre's members.
		Cursor c = context
				.getContentResolver()
				.query(MediaStore.Audio.Genres.Members
						.getContentUri("external", genre.getAlbumId()), null, null,
						null, null);
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();

		c.moveToFirst();
		boolean flagAlbum = false;
		if (c != null)
		{

			do
			{

				MediaItem songData = new MediaItem();
				String title = c
						.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
				String artist = c.getString(c
						.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				String album = c
						.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM));
				long duration = c.getLong(c
						.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
				String path = c.getString(c
						.getColumnIndex(MediaStore.Audio.Media.DATA));
				long albumId = c.getLong(c
						.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
				String composer = c.getString(c
						.getColumnIndex(MediaStore.Audio.Media._ID));
				String size = c.getString(c
						.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

				songData.setTitle(title);
				songData.setAlbum(album);
				songData.setSize(size);
				songData.setArtist(artist);
				songData.setDuration(duration);
				songData.setPath(path);
				songData.setAlbumId(albumId);
				songData.setComposer(composer);
				File mFile = new File(path);
				if (mFile.exists() && mFile.isFile())
				{
					listOfSongs.add(songData);
					// Duplicates are found by file path plus playlist name, so the same song
					// reached through another genre, album or artist is still inserted only once
					// per playlist.
					Cursor cursor = dbAdapter.getPlaylistSongDATA(path, playlistName);

					if (cursor.getCount() > 0)

					{

						cursor.close();
					} else
					{
						cursor.close();
						flagAlbum = true;
						dbAdapter.insertPlaylistSong(composer, title,
								String.valueOf(duration), artist, album, playlistName, path,
								String.valueOf(albumId), size);
						Playlist_Fragment.Refresh();
					}
				}

			} while (c.moveToNext());
			if (flagAlbum == false)
			{
				Toast.makeText(context, "Already Inserted", Toast.LENGTH_SHORT)
						.show();
			} else
			{
				Toast.makeText(
						context,
						genre.getAlbum() + " added into "
								+ playlistName, Toast.LENGTH_LONG).show();
			}
		}
		c.close();
		dbAdapter.close();

	}

	/**
	 * Adds the songs cached under folderName in the folder table to playlistName in two steps.
	 * First it gathers their paths from the database, then it re-reads those songs from MediaStore
	 * by path to get current metadata. Unlike the album, artist and genre helpers, it shows
	 * "already Inserted" once per duplicate song, shows no success message, and does not call
	 * Playlist_Fragment.Refresh.
	 */
	public static void addFolderToPlaylist(Context context, String folderName,
			String playlistName)
	{
		DBAdapter dbAdapter = new DBAdapter(context);
		dbAdapter.open();

		Cursor c = null;
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		dbAdapter.open();
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();

		// These paths were recorded by Folder_list or searchFolder_list, so a folder scan must
		// have run before this method finds any songs.
		Cursor c1 = dbAdapter.getFolderSongData(folderName);
		ArrayList<String> paths = new ArrayList<String>();
		if (c1.moveToFirst() && c1.getCount() > 0)
		{
			do
			{

				MediaItem songData = new MediaItem();
				songData.setTitle(c1.getString(1));
				songData.setArtist(c1.getString(3));
				songData.setAlbum(c1.getString(4));
				songData.setAlbumId(Long.parseLong(c1.getString(7)));
				songData.setPath(c1.getString(6));
				listOfSongs.add(songData);
				paths.add(c1.getString(6));
			} while (c1.moveToNext());
		}
		c1.close();

		// The folder's songs are then read from MediaStore by their DATA paths.
		c = context.getContentResolver().query(uri, null, MediaStore.Audio.Media.DATA + " IN ("
				+ TextUtils.join(",", Collections.nCopies(paths.size(), "?")) + ")",
				paths.toArray(new String[0]), null);
		c.moveToFirst();
		do
		{

			MediaItem songData = new MediaItem();
			String title = c
					.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
			String artist = c.getString(c
					.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			String album = c
					.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM));
			long duration = c.getLong(c
					.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
			String path = c.getString(c
					.getColumnIndex(MediaStore.Audio.Media.DATA));
			long albumId = c.getLong(c
					.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
			String composer = c.getString(c
					.getColumnIndex(MediaStore.Audio.Media._ID));
			String size = c.getString(c
					.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

			songData.setTitle(title);
			songData.setAlbum(album);
			songData.setSize(size);
			songData.setArtist(artist);
			songData.setDuration(duration);
			songData.setPath(path);
			songData.setAlbumId(albumId);
			songData.setComposer(composer);
			File mFile = new File(path);
			if (mFile.exists() && mFile.isFile())
			{
				listOfSongs.add(songData);
				Cursor cursor = dbAdapter.getPlaylistSongDATA(path, playlistName);
				// Each duplicate raises its own short Toast. Adding a folder of 10 songs that are
				// all already present queues 10 messages.
				if (cursor.getCount() > 0)
				{
					Toast.makeText(context, "already Inserted", Toast.LENGTH_SHORT)
							.show();

					cursor.close();
				}

				else
				{
					cursor.close();
					dbAdapter.insertPlaylistSong(composer, title,
							String.valueOf(duration), artist, album, playlistName, path,
							String.valueOf(albumId), size);

				}
			}
		} while (c.moveToNext());

		c.close();
		dbAdapter.close();
	}

	/**
	 * Returns one entry per playlist in the app database. album holds the name from column 1 of
	 * getPlaylist, and numofSong holds the number of songs stored under that name. One
	 * getPlaylistSong query runs per playlist to get that count.
	 */
	public static ArrayList<MediaItem> getDatabaseData(Context context)
	{

		DBAdapter dbAdapter = new DBAdapter(context);
		dbAdapter.open();

		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();

		Cursor c1 = dbAdapter.getPlaylist();
		if (c1.moveToFirst())
		{
			do
			{

				MediaItem songData = new MediaItem();
				songData.setAlbum(c1.getString(1));
				// The count is the number of stored rows, with no file check, so songs whose files
				// were deleted are still counted.
				Cursor cursor = dbAdapter.getPlaylistSong(c1.getString(1));
				songData.setNumofSong(String.valueOf(cursor.getCount()));
				cursor.close();
				listOfSongs.add(songData);
			} while (c1.moveToNext());
		}
		c1.close();

		dbAdapter.close();
		return listOfSongs;
	}

	/**
	 * Returns the songs stored for playlis_name in the app database, in the order the cursor
	 * yields them, without checking whether each file still exists. The add helpers write duration
	 * and album id with String.valueOf(long), which is why Long.parseLong can read them back here.
	 * A stored value that is not numeric would throw NumberFormatException.
	 */
	public static ArrayList<MediaItem> getPlylist_from_database(
			Context context, String playlis_name)
	{

		DBAdapter dbAdapter = new DBAdapter(context);
		dbAdapter.open();

		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();

		// Rows are read by position in the same order as the insertPlaylistSong arguments: 0
		// composer (the media _ID), 1 title, 2 duration, 3 artist, 4 album, 6 path, 7 album id, 8
		// size. Position 5 holds the playlistName argument and is not read back.
		Cursor c1 = dbAdapter.getPlaylistSong(playlis_name);
		// The count is checked before moveToFirst, so an empty or unknown playlist returns an
		// empty list without reading a row.
		if (c1.getCount() > 0)
		{
			c1.moveToFirst();
			do
			{

				MediaItem songData = new MediaItem();
				songData.setTitle(c1.getString(1));
				songData.setAlbum(c1.getString(4));
				songData.setArtist(c1.getString(3));
				songData.setDuration(Long.parseLong(c1.getString(2)));
				songData.setPath(c1.getString(6));
				songData.setAlbumId(Long.parseLong(c1.getString(7)));
				songData.setSize(c1.getString(8));
				songData.setComposer(c1.getString(0));

				listOfSongs.add(songData);
			} while (c1.moveToNext());
		}
		c1.close();
		dbAdapter.close();

		return listOfSongs;
	}

	/**
	 * Returns every audio row in MediaStore in provider order, with no sort, no file-existence
	 * check and no size field. Each item carries the song's _ID in composer, as the other song
	 * lists do.
	 */
	public static ArrayList<MediaItem> PlaylistSong(Context context)
	{
		DBAdapter dbAdapter = new DBAdapter(context);

		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		Cursor c = context.getContentResolver().query(uri, null, null, null,
				null);
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();

		c.moveToFirst();
		dbAdapter.open();

		do
		{

			MediaItem songData = new MediaItem();
			String title = c
					.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
			String artist = c.getString(c
					.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			String album = c
					.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM));
			long duration = c.getLong(c
					.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
			String path = c.getString(c
					.getColumnIndex(MediaStore.Audio.Media.DATA));
			long albumId = c.getLong(c
					.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
			// Like the other song lists, the _ID goes into composer. Items from this list can
			// therefore be matched with playlist rows, whose position 0 holds the same value.
			String composer = c.getString(c
					.getColumnIndex(MediaStore.Audio.Media._ID));

			songData.setTitle(title);
			songData.setAlbum(album);
			songData.setArtist(artist);
			songData.setDuration(duration);
			songData.setPath(path);
			songData.setAlbumId(albumId);
			songData.setComposer(composer);
			listOfSongs.add(songData);

		} while (c.moveToNext());
		c.close();
		dbAdapter.close();
		return listOfSongs;
	}

}
