/*
 * Builds song lists from two sources, the device media store and the audio bundled in res/raw,
 * plus a fixed list of timer choices. Both song loaders clear and refill the same list field and
 * return that same object. A list returned by one call therefore changes whenever either loader
 * runs again, so callers must copy it if it has to survive. The media store loader sorts by name,
 * while the bundled loader keeps reflection order.
 */
package com.telrora.mozartmusic.songsmanager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.telrora.mozartmusic.R;
import com.telrora.mozartmusic.model.Song;
import com.telrora.mozartmusic.model.Timer;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SongsManager {
    /**
     * A single instance created in the constructor and handed out by both loaders; it is never
     * replaced, only cleared and refilled.
     */
    private List<Song> mListSongs;
    private Context mContext;
    /**
     * Projection that asks the media store for every column.
     */
    private String[] STAR = {"*"};
    private Cursor cursor;
    private Uri uri;  //noi chua phan cac truy van
    private String selection;
    final String MEDIA_PATH = Environment.getExternalStorageDirectory().getPath() + "/";

    public SongsManager(Context context) {
        this.uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Keeps only media store rows whose IS_MUSIC flag is nonzero.
        this.selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        this.mContext = context;
        mListSongs = new ArrayList<Song>();
    }

    //Reads all music files from the media store
    //and stores the details in the list
    public List<Song> getListSongSdcard() {
        // Clearing first drops whatever the previous call of either loader left in the shared
        // list.
        mListSongs.clear();
        //Tao truy van trong media
        cursor = mContext.getContentResolver().query(uri, STAR, selection, null, null);

        // A null cursor skips reading entirely, so an empty list is returned.
        if (cursor != null) {
            // moveToFirst returns false for an empty result, which leaves the list empty.
            if (cursor.moveToFirst()) {
                do {
                    String song_name = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DISPLAY_NAME));
                    String artist_temp = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    String songPlay = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA));
                    // The last four characters of the display name are cut to drop an extension,
                    // so "Song.mp3" becomes "Song". A name shorter than four characters throws
                    // StringIndexOutOfBoundsException. The resource id is 0, and the full DATA
                    // path is kept as the storage path.
                    Song song = new Song(song_name.substring(0, song_name.length() - 4), artist_temp, 0, songPlay, false);
                    mListSongs.add(song);
                } while (cursor.moveToNext());
            }
            // Closed only after the loop has read every row; the field still refers to the closed
            // cursor afterwards.
            cursor.close();
        }
        //sap xep theo bang chu cai
        Collections.sort(mListSongs);

        // The list comes back sorted by Song.compareTo, that is, by case-sensitive name.
        return mListSongs;
    }

    /**
     * Builds the bundled catalogue by scanning the generated R.raw class. Each field named song1
     * to song9 becomes a Mozart track with a fixed title and its resource id, and other raw
     * resources are ignored. Order follows getFields, which is unspecified, and a missing name
     * simply yields no entry.
     */
    public List<Song> getListMusicDefault() {
        mListSongs.clear();

        Field[] temp_fields = R.raw.class.getFields();

        for (int i = 0; i < temp_fields.length; i++) {
            try {
                if (temp_fields[i].getName().equals("song1")) {
                    // getInt reads a static resource id, so its object argument plays no part; the
                    // storage path is an empty string.
                    Song song = new Song("Adagio II From The String Quartet No 12 In B Flat Major K 172", "Mozart", temp_fields[i].getInt(temp_fields[i]), "", false);
                    mListSongs.add(song);
                } else if (temp_fields[i].getName().equals("song2")) {
                    Song song = new Song("Adagio V From The Divertimento In D Major K 100", "Mozart", temp_fields[i].getInt(temp_fields[i]), "", false);
                    mListSongs.add(song);
                } else if (temp_fields[i].getName().equals("song3")) {
                    Song song = new Song("Andante II From The Divertimento II From The Cassation In D Major", "Mozart", temp_fields[i].getInt(temp_fields[i]), "", false);
                    mListSongs.add(song);
                } else if (temp_fields[i].getName().equals("song4")) {
                    Song song = new Song("Andante II From The Divertimento In B Flat Major K 137", "Mozart", temp_fields[i].getInt(temp_fields[i]), "", false);
                    mListSongs.add(song);
                } else if (temp_fields[i].getName().equals("song5")) {
                    Song song = new Song("Andante II From The Divertimento In D Major K 136", "Mozart", temp_fields[i].getInt(temp_fields[i]), "", false);
                    mListSongs.add(song);
                } else if (temp_fields[i].getName().equals("song6")) {
                    Song song = new Song("Andante II From The Divertimento In G Minor K 158", "Mozart", temp_fields[i].getInt(temp_fields[i]), "", false);
                    mListSongs.add(song);
                } else if (temp_fields[i].getName().equals("song7")) {
                    Song song = new Song("Andante VI From The Serenade K 203", "Mozart", temp_fields[i].getInt(temp_fields[i]), "", false);
                    mListSongs.add(song);
                } else if (temp_fields[i].getName().equals("song8")) {
                    Song song = new Song("La Ci Darem La Mano From Don Giovanni K 527", "Mozart", temp_fields[i].getInt(temp_fields[i]), "", false);
                    mListSongs.add(song);
                } else if (temp_fields[i].getName().equals("song9")) {
                    Song song = new Song("Largo Allegro I From The Divertimento In D Major K 205", "Mozart", temp_fields[i].getInt(temp_fields[i]), "", false);
                    mListSongs.add(song);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return mListSongs;
    }

    /**
     * Returns a new list on each call, unlike the song loaders, holding twelve choices in the
     * order added. The three two-digit strings after each label match it, as "1 hour" with "01",
     * "00", "00" and "10 Minutes" with "00", "10", "00". "Infinite" has all three set to "00".
     */
    public List<Timer> getListTime(){
        List<Timer> data = new ArrayList<Timer>();
        data.clear();
        Timer time1 = new Timer("10 Minutes", "00", "10", "00");
        Timer time2 = new Timer("20 Minutes", "00", "20", "00");
        Timer time3 = new Timer("30 Minutes", "00", "30", "00");
        Timer time4 = new Timer("40 Minutes", "00", "40", "00");
        Timer time5 = new Timer("50 Minutes", "00", "50", "00");
        Timer time6 = new Timer("1 hour", "01", "00", "00");
        Timer time7 = new Timer("2 hour", "02", "00", "00");
        Timer time8 = new Timer("3 hour", "03", "00", "00");
        Timer time9 = new Timer("4 hour", "04", "00", "00");
        Timer time10 = new Timer("5 hour", "05", "00", "00");
        Timer time11 = new Timer("6 hour", "06", "00", "00");
        Timer time12 = new Timer("Infinite", "00", "00", "00");
        data.add(time1);
        data.add(time2);
        data.add(time3);
        data.add(time4);
        data.add(time5);
        data.add(time6);
        data.add(time7);
        data.add(time8);
        data.add(time9);
        data.add(time10);
        data.add(time11);
        data.add(time12);

        return data;
    }

    /**
     * Accepts names ending in exactly ".mp3" or ".MP3"; mixed case such as ".Mp3" is rejected. The
     * directory argument is not consulted.
     */
    class FileExtensionFilter implements FilenameFilter {
        public boolean accept(File dir, String name) {
            return (name.endsWith(".mp3") || name.endsWith(".MP3"));
        }
    }
}
