/*
 * Checks the rules the activity tests rest on: time formatting and parsing in Utilities, how Songs
 * sort, and the lists SongsManager builds. The Robolectric runner is needed because SongsManager
 * takes the application and its raw resources.
 */
package com.telrora.mozartmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrora.mozartmusic.model.Song;
import com.telrora.mozartmusic.model.Timer;
import com.telrora.mozartmusic.songsmanager.SongsManager;
import com.telrora.mozartmusic.utils.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rules that the jobs rest on, where a job's test does not already catch them.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

  @Test
  public void timesAreShownAndParsed() {
    // 59999 ms truncates to 59 s, not a minute. 3665000 ms is 1 h, 1 min and 5 s, with only the
    // hour left unpadded.
    assertEquals("0:59", Utilities.milliSecondsToTimer(59999));
    assertEquals("1:01:05", Utilities.milliSecondsToTimer(3665000));
    assertEquals("01", Utilities.milliSecondsToHours(3665000));
    assertEquals("01", Utilities.milliSecondsToMinute(3665000));
    assertEquals("05", Utilities.milliSecondsToSecond(3665000));
    // (1 × 3600 + 2 × 60 + 3) × 1000 = 3723000.
    assertEquals(3723000, Utilities.timeParseMilisecondRegExp("01:02:03"));
  }

  @Test(expected = IllegalArgumentException.class)
  public void aTimeThatIsNotHoursMinutesSecondsIsRefused() {
    // matches() requires the whole string to be digits:digits:digits, so any other wording is
    // refused.
    Utilities.timeParseMilisecondRegExp("10 Minutes");
  }

  @Test
  public void songsSortByNameCaseSensitively() {
    List<Song> songs = new ArrayList<Song>();
    for (String name : new String[] {"apple", "Zebra", "Largo"}) {
      songs.add(new Song(name, "", 0, "", false));
    }
    // Song's ordering compares names by character code, so capitals sort before lowercase and
    // "apple" comes last.
    Collections.sort(songs);
    assertEquals("Largo", songs.get(0).getNameSong());
    assertEquals("Zebra", songs.get(1).getNameSong());
    assertEquals("apple", songs.get(2).getNameSong());
  }

  @Test
  public void eachTimerChoiceLastsWhatItsNameSays() {
    List<Timer> times = new SongsManager(RuntimeEnvironment.getApplication()).getListTime();
    assertEquals("Infinite", times.get(times.size() - 1).getmNameTime());
    // Every choice but the last, Infinite, must last what its name says. For example, a name "10
    // Minutes" with "00", "10", "00" must parse to 600000 ms.
    for (Timer time : times.subList(0, times.size() - 1)) {
      String[] name = time.getmNameTime().split(" ");
      // Any unit word other than "Minutes" is counted as hours.
      long unit = name[1].equals("Minutes") ? 60000 : 3600000;
      assertEquals(time.getmNameTime(), Long.parseLong(name[0]) * unit, Utilities.timeParseMilisecondRegExp(
          time.getmHours() + ":" + time.getmMinutes() + ":" + time.getmSeconds()));
    }
  }

  @Test
  public void theBundledSongsAreTheNineRawSongs() throws IOException {
    List<Song> songs = new SongsManager(RuntimeEnvironment.getApplication()).getListMusicDefault();
    assertEquals(9, songs.size());
    // Each song's raw resource must open and hold at least one byte. Since there are nine songs
    // and the set equals the nine raw ids, no id appears twice.
    Set<Integer> ids = new HashSet<Integer>();
    for (Song song : songs) {
      ids.add(song.getPathSongDefault());
      try (InputStream sound = RuntimeEnvironment.getApplication().getResources()
          .openRawResource(song.getPathSongDefault())) {
        assertTrue(sound.read() != -1);
      }
    }
    assertEquals(new HashSet<Integer>(Arrays.asList(R.raw.song1, R.raw.song2, R.raw.song3, R.raw.song4,
        R.raw.song5, R.raw.song6, R.raw.song7, R.raw.song8, R.raw.song9)), ids);
  }
}
