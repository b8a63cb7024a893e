/*
 * Plays a user-chosen playlist through one reused MediaPlayer and keeps the screen in step with
 * it. The choose-music dialog fills mListSongsPlay and mListSelected, then playSong resets,
 * prepares and starts the player and posts mUpdateTimeTask, which refreshes the time labels and
 * seek bar every 100 ms. Next, prev and track completion move currentSongIndex with wraparound and
 * pick a random background. Volume is synced among the rating bar, the sound and mute icons, the
 * hardware volume keys and the music stream. A countdown from the clock dialog finishes the
 * activity, and onDestroy stops the update loop, releases the player, cancels the countdown and
 * recycles the background array.
 */
package com.telrora.mozartmusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrora.mozartmusic.customview.DialogChooseMusic;
import com.telrora.mozartmusic.customview.DialogChooseTime;
import com.telrora.mozartmusic.customview.ScrollingTextView;
import com.telrora.mozartmusic.model.Song;
import com.telrora.mozartmusic.model.Timer;
import com.telrora.mozartmusic.songsmanager.SongsManager;
import com.telrora.mozartmusic.utils.Constants;
import com.telrora.mozartmusic.utils.CountDownTimerPausable;
import com.telrora.mozartmusic.utils.Utilities;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Main activity to play music.
 * 
 */
public class MozartMusicActivity extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener,
    SeekBar.OnSeekBarChangeListener, RatingBar.OnRatingBarChangeListener {

  /**
   * Full-screen ad, loaded in onCreate with the same request as the banner and shown only when the
   * user confirms exit and it has finished loading.
   */
  private InterstitialAd interstitial;

  private Button mBtChooseMusicDefault, mBtPause, mBtPlay, mBtNext, mBtPrev;

  private ImageButton mIbSound, mIbMute, mIbClock;

  /**
   * Songs in play order, rebuilt only by the choose-music OK callback; currentSongIndex indexes
   * into it, and onDestroy sets it to null, which is why the handlers test for null as well as
   * empty.
   */
  private List<Song> mListSongsPlay;

  /**
   * One player for the whole activity; playSong calls reset before each new source, and onDestroy
   * releases it and sets it to null.
   */
  private MediaPlayer mMp;

  /**
   * Position in mListSongsPlay of the song playing; next, prev and completion wrap it, so with 3
   * songs next from 2 gives 0 and prev from 0 gives 2.
   */
  private int currentSongIndex = 0;

  private boolean mIsDefault = true; // use for check play song default from
                                     // music default or music from sdcard

  private SongsManager mSongsManager;

  private ScrollingTextView mTvNameSong;

  private TextView mTvSinger, mTvTimeTotalDuration, mTvTimeCurrentDuration;

  private RatingBar mRbSound;

  private SeekBar mSbSong;

  private RelativeLayout mRlBackground;

  private CountDownTimerPausable mCountDownTimer;

  /**
   * Tick period in milliseconds for the sleep countdown; each tick may refresh the time shown in
   * the clock dialog.
   */
  private long mInterval = 1000;

  /**
   * Positions within the dialog's returned list of the songs last selected, rebuilt on each OK and
   * handed to the next DialogChooseMusic.
   */
  private List<Integer> mListSelected = new ArrayList<Integer>();

  /**
   * Last Timer returned by the clock dialog, which may be null.
   */
  private Timer mTime;

  /**
   * Kept as a field so the countdown's onTick can push the remaining time into the dialog while it
   * is showing.
   */
  private DialogChooseTime mDialogChooseTime;

  /**
   * Background drawables from R.array.background that randomBackground picks from; recycled in
   * onDestroy, so nothing may read it afterwards.
   */
  private TypedArray mListBackground;

  /**
   * Runs mUpdateTimeTask; the same instance must be used for postDelayed and removeCallbacks so
   * pending updates can be cancelled.
   */
  private Handler mHandler = new Handler();

  private AudioManager mAudioManager = null;

  /**
   * Called when the activity is first created.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lullaby);

    // Hardware volume keys then act on the music stream while this activity is in front.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    // The result is only logged; the ads below are requested either way.
    int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
    if (isAvailable == ConnectionResult.SUCCESS) {
      Log.d("Location Updates", "Google Play services is available.");
    } else {
      Log.d("Location Updates", "Google Play services is not available.");
    }

    AdView mAdView = (AdView) findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);

    // Starts empty, so play, pause, next and prev show the "no song selected" alert until the user
    // picks songs.
    mListSongsPlay = new ArrayList<Song>();

    // get buttons
    mBtChooseMusicDefault = (Button) findViewById(R.id.activity_lullaby_bt_music_default);
    mBtPause = (Button) findViewById(R.id.activity_lullaby_bt_pause);
    mBtPlay = (Button) findViewById(R.id.activity_lullaby_bt_play);
    mBtNext = (Button) findViewById(R.id.activity_lullaby_bt_next);
    mBtPrev = (Button) findViewById(R.id.activity_lullaby_bt_prev);

    // get image button
    mIbSound = (ImageButton) findViewById(R.id.activity_lullaby_ib_sound);
    mIbMute = (ImageButton) findViewById(R.id.activity_lullaby_ib_mute);
    mIbClock = (ImageButton) findViewById(R.id.activity_lullaby_ib_clock);

    // get RelativeLayout
    mRlBackground = (RelativeLayout) findViewById(R.id.activity_lullaby_rl_background);

    // get scrollingTextView
    mTvSinger = (TextView) findViewById(R.id.activity_lullaby_tv_singer);
    mTvNameSong = (ScrollingTextView) findViewById(R.id.activity_lullaby_tv_name_song);
    mTvTimeCurrentDuration = (TextView) findViewById(R.id.songCurrentDurationLabel);
    mTvTimeTotalDuration = (TextView) findViewById(R.id.songTotalDurationLabel);

    mSbSong = (SeekBar) findViewById(R.id.activity_lullaby_sb_song);
    mRbSound = (RatingBar) findViewById(R.id.activity_lullaby_rb_volume);

    // Setting for TextView
    Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Skranji-Bold.ttf"); // load
    // default
    // Font
    mTvSinger.setTypeface(type);
    mTvNameSong.setTypeface(type);
    mTvTimeCurrentDuration.setTypeface(type);
    mTvTimeTotalDuration.setTypeface(type);

    // event button
    mBtChooseMusicDefault.setOnClickListener(this);
    mBtPause.setOnClickListener(this);
    mBtPlay.setOnClickListener(this);
    mBtNext.setOnClickListener(this);
    mBtPrev.setOnClickListener(this);
    mIbSound.setOnClickListener(this);
    mIbMute.setOnClickListener(this);
    mIbClock.setOnClickListener(this);

    // init MediaPlayer
    mMp = new MediaPlayer();
    mSongsManager = new SongsManager(this); // init a SongsManager

    // Listeners
    mMp.setOnCompletionListener(this); // Important
    // Seeking happens only when the user releases the thumb, in onStopTrackingTouch.
    mSbSong.setOnSeekBarChangeListener(this); // Important
    mRbSound.setOnRatingBarChangeListener(this);

    // get list background
    mListBackground = getResources().obtainTypedArray(R.array.background); // get array
                                                                           // background

    // check current mute set cho image button
    if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
      mIbSound.setVisibility(View.GONE);
      mIbMute.setVisibility(View.VISIBLE);
    } else {
      mIbSound.setVisibility(View.VISIBLE);
      mIbMute.setVisibility(View.GONE);
    }

    // The rating bar starts from the current stream volume so it matches the icons.
    mRbSound.setRating(Utilities.convertSoundToRating(mAudioManager
        .getStreamVolume(AudioManager.STREAM_MUSIC)));

    randomBackground(); // set background random

    interstitial = new InterstitialAd(this);
    interstitial.setAdUnitId(Constants.MY_AD_UNIT_ID);

    // The interstitial reuses the banner's AdRequest.
    interstitial.loadAd(adRequest);
  }

  /**
   * function process event on Click button.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.activity_lullaby_bt_music_default:
      // The dialog gets the built-in list or the sdcard list according to the last mode chosen,
      // plus the previous selection positions.
      final DialogChooseMusic dialog = new DialogChooseMusic(this,
          mIsDefault ? mSongsManager.getListMusicDefault() : mSongsManager.getListSongSdcard(),
          mListSelected, mIsDefault,
          new DialogChooseMusic.ProcessDialogChooseMusic() {
            @Override
            public void click_Ok(List<Song> data, boolean isDefault) {
              // The mode is saved even when nothing was selected, so the next dialog opens on that
              // source.
              mIsDefault = isDefault;
              // A null or empty result leaves the current playlist and playback unchanged.
              if (data == null || data.size() == 0) { return; }

              // Clear and clone selected song
              mListSongsPlay.clear();
              mListSelected.clear();
              // Only selected entries are copied; if entries 0 and 3 of 5 are selected, the
              // playlist holds 2 songs and mListSelected is [0, 3].
              for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelected()) {
                  mListSongsPlay.add(data.get(i));
                  mListSelected.add(i);
                }
              }
              // A new selection always starts from its first song.
              currentSongIndex = 0;
              playSong(0, mIsDefault);
            }

            @Override
            public void click_Cancel() {
            }
          }, mSongsManager);
      dialog.show();
      break;
    case R.id.activity_lullaby_bt_prev:
      // The same guard is repeated for prev, play, pause and next: with no playlist an alert is
      // shown and nothing else happens.
      if (mListSongsPlay == null || mListSongsPlay.size() == 0) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_choose_music_no_selected);
        builder.setPositiveButton(getString(R.string.ok), null);
        builder.show();
        return;
      }
      randomBackground();
      // From the first song, prev wraps to the last one.
      if (currentSongIndex > 0) {
        playSong(currentSongIndex - 1, mIsDefault);
        currentSongIndex = currentSongIndex - 1;
      } else {
        // play last song
        playSong(mListSongsPlay.size() - 1, mIsDefault);
        currentSongIndex = mListSongsPlay.size() - 1;
      }
      break;
    case R.id.activity_lullaby_bt_play:
      if (mListSongsPlay == null || mListSongsPlay.size() == 0) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_choose_music_no_selected);
        builder.setPositiveButton(getString(R.string.ok), null);
        builder.show();
        return;
      }
      // start resumes from the paused position rather than restarting the song; the buttons swap
      // so only the valid action shows.
      if (mMp != null) {
        mMp.start();
        mBtPlay.setVisibility(View.GONE);
        mBtPause.setVisibility(View.VISIBLE);
      }
      break;
    case R.id.activity_lullaby_bt_pause:
      if (mListSongsPlay == null || mListSongsPlay.size() == 0) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_choose_music_no_selected);
        builder.setPositiveButton(getString(R.string.ok), null);
        builder.show();
        return;
      }
      if (mMp != null) {
        mMp.pause();
        mBtPlay.setVisibility(View.VISIBLE);
        mBtPause.setVisibility(View.GONE);
      }
      break;
    case R.id.activity_lullaby_bt_next:
      if (mListSongsPlay == null || mListSongsPlay.size() == 0) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_choose_music_no_selected);
        builder.setPositiveButton(getString(R.string.ok), null);
        builder.show();
        return;
      }
      randomBackground();
      // From the last song, next wraps to the first.
      if (currentSongIndex < mListSongsPlay.size() - 1) {
        playSong(currentSongIndex + 1, mIsDefault);
        currentSongIndex = currentSongIndex + 1;
      } else {
        // play first song
        playSong(0, mIsDefault);
        currentSongIndex = 0;
      }
      break;
    case R.id.activity_lullaby_ib_clock:

      mDialogChooseTime = new DialogChooseTime(this, mSongsManager.getListTime(),
          new DialogChooseTime.ProcessDialogChooseTime() {

            @Override
            public void click_Ok(Timer time) {
              mTime = time;
              // A null choice stops here, leaving mTime null and any running countdown untouched.
              if (time == null) { return; }
              // The old countdown is cancelled before being replaced, so only the newest one can
              // finish the activity.
              if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
              }
              // Choosing "Infinite" only cancels the old countdown and starts none, so the
              // activity never closes by itself.
              if (time.getmNameTime().equalsIgnoreCase("Infinite")) { return; }
              // The duration is built as an "hours:minutes:seconds" string and turned into
              // milliseconds by Utilities.
              mCountDownTimer = new CountDownTimerPausable(Utilities.timeParseMilisecondRegExp(time
                  .getmHours() + ":" + time.getmMinutes() + ":" + time.getmSeconds()), mInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                  // The dialog is updated only while it is showing; when it is closed the ticks
                  // are dropped but the countdown keeps running.
                  if (mDialogChooseTime != null && mDialogChooseTime.isShowing()) {
                    mDialogChooseTime.setTime(millisUntilFinished);
                  }
                }

                @Override
                public void onFinish() {
                  // Closing the activity runs onDestroy, which releases the player.
                  MozartMusicActivity.this.finish();
                }
              };
              mCountDownTimer.start();
            }
          });
      mDialogChooseTime.show();
      break;
    case R.id.activity_lullaby_ib_sound:
      mIbSound.setVisibility(View.GONE);
      mIbMute.setVisibility(View.VISIBLE);
      // The stream is set to 0, then re-read so the rating shows the value the stream actually
      // holds.
      mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
      mRbSound.setRating(Utilities.convertSoundToRating(mAudioManager
          .getStreamVolume(AudioManager.STREAM_MUSIC)));
      break;
    case R.id.activity_lullaby_ib_mute:
      mIbSound.setVisibility(View.VISIBLE);
      mIbMute.setVisibility(View.GONE);
      // Unmute sets the stream to 15 rather than restoring the earlier volume; the rating is again
      // re-read from the stream.
      mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
      mRbSound.setRating(Utilities.convertSoundToRating(mAudioManager
          .getStreamVolume(AudioManager.STREAM_MUSIC)));
      break;
    default:
      break;
    }
  }

  /**
   * Function to play a song
   * 
   * @param songIndex
   *          - index of song
   * @param isDefault
   *          - boolean. true if play music default, false play music from
   *          sdcard
   * */
  public void playSong(int songIndex, final boolean isDefault) {
    // Play song
    try {
      // With an empty playlist nothing happens and the player state is left as it was.
      if (mListSongsPlay == null || mListSongsPlay.size() == 0) { return; }
      // reset returns the player to idle so a new data source can be set whatever state the last
      // song left it in.
      mMp.reset();
      // Built-in songs are raw resources addressed by an android.resource URI from the package
      // name and stored name; sdcard songs use their file path.
      if (isDefault) {
        mMp.setDataSource(MozartMusicActivity.this,
            Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/"
                + mListSongsPlay.get(songIndex).getPathSongDefault()));
      } else {
        mMp.setDataSource(mListSongsPlay.get(songIndex).getPathSongSdcard());
      }
      // prepare is synchronous, so the player is ready by the time start runs.
      mMp.prepare();
      mMp.start();
      // Reset the seek bar and switch to the pause button
      mSbSong.setProgress(0);
      mSbSong.setMax(100);
      // Starts the 100 ms refresh loop for the time labels and seek bar.
      updateProgressBar();
      mBtPlay.setVisibility(View.GONE);
      mBtPause.setVisibility(View.VISIBLE);
      // Displaying singer and song title
      mTvSinger.setText(mListSongsPlay.get(songIndex).getSinger());
      // The scrolling title takes a list of character arrays; here it holds one phrase, the song
      // name.
      ArrayList<char[]> phrases = new ArrayList<char[]>();
      char[] charArray = mListSongsPlay.get(songIndex).getNameSong().toCharArray();
      phrases.add(charArray);
      mTvNameSong.ANIMATION_DELAY = 300;
      mTvNameSong.setPhrases(phrases);
      // Stopping and restarting the animation makes it show the new title.
      mTvNameSong.animationStop();
      mTvNameSong.animationStart();

    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

  }

  /**
   * On Song Playing completed play the next song, wrapping around to the
   * first one after the last
   * */
  @Override
  public void onCompletion(MediaPlayer mp) {

    // Same wraparound as the next button, so a playlist of one song repeats.
    randomBackground();
    if (currentSongIndex < mListSongsPlay.size() - 1) {
      playSong(currentSongIndex + 1, mIsDefault);
      currentSongIndex = currentSongIndex + 1;
    } else {
      // play first song
      playSong(0, mIsDefault);
      currentSongIndex = 0;
    }

  }

  /**
   * Function to get random background.
   */
  public void randomBackground() {
    // getResourceId returns -1 for an entry that is not a resource reference.
    Random random = new Random();
    int randomInt = random.nextInt(mListBackground.length());
    int drawableID = mListBackground.getResourceId(randomInt, -1);
    mRlBackground.setBackgroundResource(drawableID);
  }

  @Override
  protected void onDestroy() {
    // stop updating the progress bar and the scrolling title before the player is released
    mHandler.removeCallbacks(mUpdateTimeTask);
    mTvNameSong.animationStop();
    // Setting the list to null makes the null checks in the handlers return early for any late
    // event.
    if (mListSongsPlay != null) {
      mListSongsPlay.clear();
      mListSongsPlay = null;
    }
    if (mMp != null) {
      mMp.release();
      mMp = null;
    }

    if (mCountDownTimer != null) {
      mCountDownTimer.cancel();
      mCountDownTimer = null;
    }
    if (mTime != null) {
      mTime = null;
    }

    // After recycle the array must not be used again, so randomBackground cannot run after this.
    if (mListBackground != null) {
      mListBackground.recycle();
    }

    super.onDestroy();
  }

  /**
   * Function to back press
   */
  @Override
  public void onBackPressed() {
    // The "ok" label is on the negative button and "cancel" on the positive one; only "ok" stops
    // the refresh loop, shows the interstitial if loaded and finishes.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.exit);
    builder.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (interstitial.isLoaded()) {
          interstitial.show();
        }
        MozartMusicActivity.this.finish();
      }
    });
    builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
      }
    });
    builder.show();
  }

  /**
   * Update timer on seekbar
   * */
  public void updateProgressBar() {
    // The task reposts itself, so one call keeps it running until removeCallbacks, which removes
    // every pending post of it.
    mHandler.postDelayed(mUpdateTimeTask, 100);
  }

  /**
   * Runnable posted on the handler that updates the time labels and seek bar
   * */
  private Runnable mUpdateTimeTask = new Runnable() {
    public void run() {
      // Position and duration are read from the player on each pass; Utilities formats them and
      // turns them into a percentage for the seek bar.
      long totalDuration = mMp.getDuration();
      long currentDuration = mMp.getCurrentPosition();

      // Displaying Total Duration time
      mTvTimeTotalDuration.setText("" + Utilities.milliSecondsToTimer(totalDuration));
      // Displaying time completed playing
      mTvTimeCurrentDuration.setText("" + Utilities.milliSecondsToTimer(currentDuration));

      // Updating progress bar
      int progress = Utilities.getProgressPercentage(currentDuration, totalDuration);
      mSbSong.setProgress(progress);

      // Running this again after 100 milliseconds
      mHandler.postDelayed(this, 100);
    }
  };

  /**
   * When user starts moving the progress handler
   * */
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // Stopping the refresh loop keeps it from moving the thumb while the user drags it.
    if (mListSongsPlay == null || mListSongsPlay.size() == 0) { return; }
    // remove message Handler from updating progress bar
    mHandler.removeCallbacks(mUpdateTimeTask);
  }

  /**
   * When user stops moving the progress hanlder
   * */
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    if (mListSongsPlay == null || mListSongsPlay.size() == 0) { return; }
    mHandler.removeCallbacks(mUpdateTimeTask);
    // The percent progress is turned back into milliseconds using the song's total duration before
    // seeking, then the loop restarts.
    int totalDuration = mMp.getDuration();
    int currentPosition = Utilities.progressToTimer(seekBar.getProgress(), totalDuration);

    // forward or backward to certain seconds
    mMp.seekTo(currentPosition);

    // update timer progress again
    updateProgressBar();
  }

  /**
   * Event on RatingBar changed.
   */
  @Override
  public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
    setVolume(rating);
  }

  /**
   * If on RatingBar changed. SetVolume change to.
   */
  public void setVolume(float rating) {
    // The rating is scaled by 2.5 and truncated: rating 4 gives volume 10, 2.5 gives 6 from 6.25,
    // and 0 gives 0, which also switches to the mute icon.
    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (rating * 2.5), 0);
    if (rating == 0) {
      mIbSound.setVisibility(View.GONE);
      mIbMute.setVisibility(View.VISIBLE);
    } else {
      mIbSound.setVisibility(View.VISIBLE);
      mIbMute.setVisibility(View.GONE);
    }
  }

  /**
   * Left empty because the new position is applied only when tracking stops.
   */
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
  }

  /**
   * Function to detect hardwareVolume key On volumun RatingBar change to.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = false;
    int action = event.getAction();

    switch (keyCode) {

    // Volume up key
    case KeyEvent.KEYCODE_VOLUME_UP:
      // The stream is raised only on ACTION_DOWN; the icons then follow the rating bar's current
      // value.
      if (action == KeyEvent.ACTION_DOWN) {
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
        mRbSound.setRating(Utilities.convertSoundToRating(mAudioManager
            .getStreamVolume(AudioManager.STREAM_MUSIC)));
      }
      if (mRbSound.getRating() == 0) {
        mIbSound.setVisibility(View.GONE);
        mIbMute.setVisibility(View.VISIBLE);
      } else {
        mIbSound.setVisibility(View.VISIBLE);
        mIbMute.setVisibility(View.GONE);
      }

      // Returning true without calling super keeps the default volume-key handling from also
      // running.
      handled = true;
      break;

    // Volume down key
    case KeyEvent.KEYCODE_VOLUME_DOWN:
      if (action == KeyEvent.ACTION_DOWN) {
        // Unlike volume up, the icons here are refreshed only inside the ACTION_DOWN branch.
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
        mRbSound.setRating(Utilities.convertSoundToRating(mAudioManager
            .getStreamVolume(AudioManager.STREAM_MUSIC)));
        if (mRbSound.getRating() == 0) {
          mIbSound.setVisibility(View.GONE);
          mIbMute.setVisibility(View.VISIBLE);
        } else {
          mIbSound.setVisibility(View.VISIBLE);
          mIbMute.setVisibility(View.GONE);
        }
      }

      handled = true;
      break;

    default:
      // Every other key, back included, keeps the default Activity handling.
      handled = super.onKeyDown(keyCode, event);
      break;
    }

    return handled;
  }
}
