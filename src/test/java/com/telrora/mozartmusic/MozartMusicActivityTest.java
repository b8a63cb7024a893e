/*
 * Drives MozartMusicActivity under Robolectric the way a user would, with one test per job: the
 * start screen, the song picker with bundled and device songs, the play controls, moving on when a
 * song ends, seeking, volume, the sleep timer and the back prompt. Time moves only when a test
 * calls idle, which advances the main looper's clock and runs whatever falls due. Every click is
 * therefore followed by idle(0) so the work it posted runs. setUp makes every media source last
 * SONG_LENGTH ms, and player reads the activity's private player so tests can check whether it is
 * playing.
 */
package com.telrora.mozartmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrora.mozartmusic.model.Song;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * One test a job, through MozartMusicActivity as a person uses it; Robolectric is the device.
 */
@RunWith(RobolectricTestRunner.class)
public class MozartMusicActivityTest {

  /**
   * One minute per song, so the total label reads "1:00", half of it is 30000 ms, and a song ends
   * after 60000 ms of idling.
   */
  private static final int SONG_LENGTH = 60000;

  /**
   * Set by start(); the sleep timer test replaces it with a second screen that it can destroy.
   */
  private MozartMusicActivity activity;

  private AudioManager audio;

  /**
   * The second MediaInfo argument is the preparation delay; 0 lets a player prepare at once,
   * without extra idling.
   */
  @Before
  public void setUp() {
    // The device's part: every song plays for SONG_LENGTH ms.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_LENGTH, 0));
    audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
  }

  private void start() {
    // setup() takes the activity through create, start, resume and visible; without visible,
    // getGlobalVisibleRect in the start test would be false.
    activity = Robolectric.buildActivity(MozartMusicActivity.class).setup().get();
  }

  private static void idle(long millis) {
    // Advances the paused main looper by millis and runs every task due by then; 0 runs only tasks
    // that are already due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  private void click(int id) {
    activity.findViewById(id).performClick();
    idle(0);
  }

  private <T extends View> T view(int id) {
    return activity.findViewById(id);
  }

  private String text(int id) {
    return ((TextView) view(id)).getText().toString();
  }

  /**
   * Relies on the picker being the most recent dialog shown.
   */
  private Dialog openPicker() {
    click(R.id.activity_lullaby_bt_music_default);
    return ShadowDialog.getLatestDialog();
  }

  private static ListView songs(Dialog picker) {
    return picker.findViewById(R.id.dialog_choose_music_lv_song);
  }

  /**
   * The Song's stored name, unlike shown, which reads the text the row actually draws.
   */
  private static String name(ListView list, int position) {
    return ((Song) list.getItemAtPosition(position)).getNameSong();
  }

  /** What the picker's row at this position shows. */
  private static String shown(ListView list, int position) {
    // A null convertView makes the adapter inflate a fresh row that is not attached to the list,
    // so clicks on it reach the adapter's listeners only.
    View row = list.getAdapter().getView(position, null, list);
    return ((TextView) row.findViewById(R.id.item_dialog_choose_music_tv_name_song)).getText().toString();
  }

  /** Taps the rows at these positions, then OK, and answers the songs' names. */
  private static String[] choose(Dialog picker, int... positions) {
    ListView list = songs(picker);
    String[] names = new String[positions.length];
    for (int i = 0; i < positions.length; i++) {
      // Calls the list's item listener with no row view; position and id are the same here.
      list.performItemClick(null, positions[i], positions[i]);
      names[i] = name(list, positions[i]);
    }
    // OK is clicked last, so playback starts with every tap already recorded.
    picker.findViewById(R.id.dialog_choose_music_bt_ok).performClick();
    idle(0);
    return names;
  }

  private static String alertMessage() {
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  private MediaPlayer player() {
    // Reads the activity's private field by name; renaming that field breaks every test that
    // checks playing.
    return ReflectionHelpers.getField(activity, "mMp");
  }

  /**
   * Adds an audio row to Robolectric's MediaStore. The artist embeds the file name, so the singer
   * label shows which row played; isMusic 0 marks a file the picker should leave out.
   */
  private void addDeviceSong(String fileName, int isMusic) {
    ContentValues values = new ContentValues();
    values.put(MediaStore.Audio.Media.DISPLAY_NAME, fileName);
    values.put(MediaStore.Audio.Media.ARTIST, "Artist of " + fileName);
    values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
    values.put(MediaStore.Audio.Media.IS_MUSIC, isMusic);
    values.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");
    RuntimeEnvironment.getApplication().getContentResolver()
        .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
  }

  @Test
  public void startShowsTheScreen() {
    // Both volumes run on a fresh screen: 0 must show the mute button and 10 the sound button,
    // with 10 / 2.5 = 4 stars.
    for (int volume : new int[] {0, 10}) {
      audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
      start();

      int[] shown = {R.id.adView, R.id.activity_lullaby_bt_music_default, R.id.activity_lullaby_bt_prev,
          R.id.activity_lullaby_bt_play, R.id.activity_lullaby_bt_next, R.id.activity_lullaby_ib_clock,
          R.id.activity_lullaby_tv_singer, R.id.activity_lullaby_tv_name_song, R.id.songCurrentDurationLabel,
          R.id.songTotalDurationLabel, R.id.activity_lullaby_sb_song, R.id.activity_lullaby_rb_volume,
          volume == 0 ? R.id.activity_lullaby_ib_mute : R.id.activity_lullaby_ib_sound};
      for (int id : shown) {
        // True only for a view that is laid out and visible on screen; the view's resource name is
        // the failure message.
        assertTrue(activity.getResources().getResourceEntryName(id), view(id).getGlobalVisibleRect(new Rect()));
      }
      assertEquals(View.GONE, view(R.id.activity_lullaby_bt_pause).getVisibility());
      assertEquals(View.GONE,
          view(volume == 0 ? R.id.activity_lullaby_ib_sound : R.id.activity_lullaby_ib_mute).getVisibility());
      assertEquals(volume / 2.5f, ((RatingBar) view(R.id.activity_lullaby_rb_volume)).getRating(), 0);

      // The background passes if its drawable state matches any entry of R.array.background,
      // whichever one the activity picked.
      boolean fromArray = false;
      TypedArray backgrounds = activity.getResources().obtainTypedArray(R.array.background);
      for (int i = 0; i < backgrounds.length(); i++) {
        fromArray |= view(R.id.activity_lullaby_rl_background).getBackground().getConstantState()
            == activity.getDrawable(backgrounds.getResourceId(i, 0)).getConstantState();
      }
      backgrounds.recycle();
      assertTrue(fromArray);
    }
  }

  @Test
  public void pickerPlaysTheChosenBundledSongs() {
    start();
    Dialog picker = openPicker();
    ListView list = songs(picker);
    // The adapter's count includes footer rows such as the "more" button, so those are subtracted
    // to leave the nine songs.
    assertEquals(9, list.getAdapter().getCount() - list.getFooterViewsCount());

    // OK with nothing chosen must alert and leave the picker open.
    picker.findViewById(R.id.dialog_choose_music_bt_ok).performClick();
    assertEquals(activity.getString(R.string.dialog_choose_music_no_selected), alertMessage());
    assertTrue(picker.isShowing());

    // Positions 2 and 5; playback starts on the first of them, and bundled songs show "Mozart" as
    // the singer.
    String[] chosen = choose(picker, 2, 5);
    assertFalse(picker.isShowing());
    assertEquals(chosen[0], text(R.id.activity_lullaby_tv_name_song));
    assertEquals("Mozart", text(R.id.activity_lullaby_tv_singer));
    assertEquals(View.VISIBLE, view(R.id.activity_lullaby_bt_pause).getVisibility());
    assertEquals(View.GONE, view(R.id.activity_lullaby_bt_play).getVisibility());
    assertTrue(player().isPlaying());
    // The title scrolls one character a step.
    idle(300);
    assertEquals(chosen[0].substring(1) + chosen[0].charAt(0), text(R.id.activity_lullaby_tv_name_song));

    // The picker opens again with the chosen songs marked; select all marks every one.
    picker = openPicker();
    list = songs(picker);
    // The reopened picker keeps the earlier choice.
    assertTrue(((Song) list.getItemAtPosition(2)).isSelected());
    assertFalse(((Song) list.getItemAtPosition(3)).isSelected());
    picker.findViewById(R.id.dialog_choose_music_cb_all).performClick();
    for (int i = 0; i < 9; i++) {
      assertTrue(((Song) list.getItemAtPosition(i)).isSelected());
    }
    // A row's own box unchooses its song, and select all is unchecked.
    list.getAdapter().getView(0, null, list).findViewById(R.id.item_dialog_choose_music_cb_song).performClick();
    assertFalse(((Song) list.getItemAtPosition(0)).isSelected());
    assertFalse(((CheckBox) picker.findViewById(R.id.dialog_choose_music_cb_all)).isChecked());
  }

  @Test
  public void pickerPlaysTheDevicesSongs() {
    start();
    Dialog picker = openPicker();
    // With no device songs, "more" only alerts.
    picker.findViewById(R.id.footer_dialog_choose_music_bt_more).performClick();
    assertEquals(activity.getString(R.string.dialog_choose_music_no_song_sdcard), alertMessage());

    // Three files, but only the two marked as music should appear, sorted by name and shown
    // without ".mp3".
    addDeviceSong("Zebra.mp3", 1);
    addDeviceSong("Largo.mp3", 1);
    addDeviceSong("Ringtone.mp3", 0);
    picker.findViewById(R.id.footer_dialog_choose_music_bt_more).performClick();
    ListView list = songs(picker);
    assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
    assertEquals("Largo", shown(list, 0));
    assertEquals("Zebra", shown(list, 1));

    // Position 1 is "Zebra" after sorting; its singer is the MediaStore artist column.
    choose(picker, 1);
    assertEquals("Zebra", text(R.id.activity_lullaby_tv_name_song));
    assertEquals("Artist of Zebra.mp3", text(R.id.activity_lullaby_tv_singer));
    assertTrue(player().isPlaying());

    // The picker opens again on the device's songs; the default button goes back.
    picker = openPicker();
    list = songs(picker);
    assertEquals("Zebra", shown(list, 1));
    picker.findViewById(R.id.footer_dialog_choose_music_bt_default).performClick();
    assertEquals(9, list.getAdapter().getCount() - list.getFooterViewsCount());
    assertEquals("Mozart", ((Song) list.getItemAtPosition(0)).getSinger());
    assertEquals(name(list, 0), shown(list, 0));
  }

  @Test
  public void playPauseNextAndPrevWrapRoundTheChosenSongs() {
    start();
    for (int id : new int[] {R.id.activity_lullaby_bt_play, R.id.activity_lullaby_bt_next,
        R.id.activity_lullaby_bt_prev}) {
      // Clearing the latest alert makes each pass read only its own alert, not one left from the
      // pass before.
      ShadowAlertDialog.reset();
      click(id);
      assertEquals(activity.getString(R.string.dialog_choose_music_no_selected), alertMessage());
    }

    // The choice is positions 0, 4 and 7, and play starts on chosen[0]. Prev from there wraps to
    // chosen[2], and next from chosen[2] wraps back to chosen[0].
    String[] chosen = choose(openPicker(), 0, 4, 7);
    click(R.id.activity_lullaby_bt_pause);
    assertFalse(player().isPlaying());
    assertEquals(View.VISIBLE, view(R.id.activity_lullaby_bt_play).getVisibility());
    click(R.id.activity_lullaby_bt_play);
    assertTrue(player().isPlaying());
    assertEquals(View.VISIBLE, view(R.id.activity_lullaby_bt_pause).getVisibility());

    click(R.id.activity_lullaby_bt_prev);
    assertEquals(chosen[2], text(R.id.activity_lullaby_tv_name_song));
    click(R.id.activity_lullaby_bt_next);
    assertEquals(chosen[0], text(R.id.activity_lullaby_tv_name_song));
    click(R.id.activity_lullaby_bt_next);
    assertEquals(chosen[1], text(R.id.activity_lullaby_tv_name_song));

    // A new choice starts again at its first song.
    click(R.id.activity_lullaby_bt_next);
    // This picker still marks 0, 4 and 7, so tapping 1 and 2 adds to them. The assertion expects
    // one next from the new start to land on position 1, not on the song after the old place.
    Dialog picker = openPicker();
    choose(picker, 1, 2);
    click(R.id.activity_lullaby_bt_next);
    assertEquals(name(songs(picker), 1), text(R.id.activity_lullaby_tv_name_song));
  }

  @Test
  public void aSongThatEndsStartsTheNext() {
    start();
    String[] chosen = choose(openPicker(), 1, 3);
    // The extra 50 ms lets the completion callback and the next song's start run. With positions 1
    // and 3 chosen, the first end plays chosen[1] and the second wraps to chosen[0].
    idle(SONG_LENGTH + 50);
    assertEquals(chosen[1], text(R.id.activity_lullaby_tv_name_song));
    assertTrue(player().isPlaying());
    idle(SONG_LENGTH + 50);
    assertEquals(chosen[0], text(R.id.activity_lullaby_tv_name_song));
  }

  @Test
  public void lettingGoOfTheSeekBarMovesTheSong() {
    start();
    choose(openPicker(), 0);
    SeekBar seekBar = view(R.id.activity_lullaby_sb_song);
    // Calls the activity's seek bar listener directly, as a touch would. Progress 50 of 60000 ms
    // gives position 30000.
    activity.onStartTrackingTouch(seekBar);
    seekBar.setProgress(50);
    activity.onStopTrackingTouch(seekBar);
    idle(0);
    assertEquals(SONG_LENGTH / 2, player().getCurrentPosition());

    // After 10500 ms more, the position is about 40500 ms: 40500 / 1000 = 40 s gives "0:40", and
    // 100 × 40500 / 60000 = 67.5 gives progress 67.
    idle(10500);
    assertEquals("0:40", text(R.id.songCurrentDurationLabel));
    assertEquals("1:00", text(R.id.songTotalDurationLabel));
    assertEquals(67, seekBar.getProgress());
  }

  @Test
  public void theStarsAndButtonsSetTheVolume() {
    start();
    RatingBar stars = view(R.id.activity_lullaby_rb_volume);
    // Four stars × 2.5 = volume 10.
    stars.setRating(4);
    assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    assertEquals(View.VISIBLE, view(R.id.activity_lullaby_ib_sound).getVisibility());

    click(R.id.activity_lullaby_ib_sound);
    assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    assertEquals(0, stars.getRating(), 0);
    assertEquals(View.VISIBLE, view(R.id.activity_lullaby_ib_mute).getVisibility());
    assertEquals(View.GONE, view(R.id.activity_lullaby_ib_sound).getVisibility());

    // Unmuting sets volume 15, which is 15 / 2.5 = 6 stars.
    click(R.id.activity_lullaby_ib_mute);
    assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    assertEquals(6, stars.getRating(), 0);
    assertEquals(View.VISIBLE, view(R.id.activity_lullaby_ib_sound).getVisibility());
    assertEquals(View.GONE, view(R.id.activity_lullaby_ib_mute).getVisibility());

    // One volume-down key press takes half a star off: 6 − 0.5 = 5.5 stars, and 5.5 × 2.5 = 13.75,
    // read back as volume 13.
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
    assertEquals(5.5f, stars.getRating(), 0);
    assertEquals(13, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
  }

  @Test
  public void theSleepTimerClosesTheApp() {
    start();
    click(R.id.activity_lullaby_ib_clock);
    Dialog clock = ShadowDialog.getLatestDialog();
    ListView times = clock.findViewById(R.id.dialog_choose_time_lv_song);
    // Twelve choices, the last being Infinite.
    assertEquals(12, times.getCount());
    times.performItemClick(null, 0, 0);
    assertFalse(clock.isShowing());

    // 61 s after the first choice's start, the clock shows 08:59. That means the choice lasts
    // 600000 ms: 600000 − 61000 = 539000, which is 8 minutes and 59 seconds. The extra idle(1000)
    // lets a tick refresh the labels.
    idle(60000);
    click(R.id.activity_lullaby_ib_clock);
    clock = ShadowDialog.getLatestDialog();
    idle(1000);
    assertEquals("08", ((TextView) clock.findViewById(R.id.dialog_choose_time_tv_min)).getText().toString());
    assertEquals("59", ((TextView) clock.findViewById(R.id.dialog_choose_time_tv_sec)).getText().toString());

    // Infinite stops the countdown.
    ((ListView) clock.findViewById(R.id.dialog_choose_time_lv_song)).performItemClick(null, 11, 11);
    // Ten minutes pass with Infinite chosen and the app stays open.
    idle(600000);
    assertFalse(activity.isFinishing());

    click(R.id.activity_lullaby_ib_clock);
    clock = ShadowDialog.getLatestDialog();
    ((ListView) clock.findViewById(R.id.dialog_choose_time_lv_song)).performItemClick(null, 0, 0);
    // The new countdown runs from the tap, so the app is still open at 599 s and finishing at 600
    // s.
    idle(599000);
    assertFalse(activity.isFinishing());
    idle(1000);
    assertTrue(activity.isFinishing());

    // Closing the screen stops the countdown and the scrolling title, so nothing still runs for it.
    ActivityController<MozartMusicActivity> screen = Robolectric.buildActivity(MozartMusicActivity.class).setup();
    activity = screen.get();
    choose(openPicker(), 0);
    click(R.id.activity_lullaby_ib_clock);
    ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_time_lv_song)).performItemClick(null, 0, 0);
    screen.destroy();
    idle(0);
    // ZERO means the main looper has nothing scheduled, so any title step or countdown tick left
    // by the destroyed screen would fail this.
    assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
  }

  @Test
  public void backAsksBeforeClosing() {
    start();
    activity.onBackPressed();
    assertEquals(activity.getString(R.string.exit), alertMessage());
    // The positive button of the exit prompt only closes the alert and keeps the app open.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle(0);
    assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    assertFalse(activity.isFinishing());

    activity.onBackPressed();
    // The negative button is the one that finishes the activity.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    idle(0);
    assertTrue(activity.isFinishing());
  }
}
