/*
 * Shows a checklist of songs in a dialog with a select-all box, OK, Cancel, and a footer button
 * that switches between the default songs and the sdcard songs from SongsManager. Selection lives
 * on the Song objects themselves, which mListSongs and the adapter share, so row checkboxes, row
 * clicks and the select-all box all change the same flags. Each path that toggles one song rescans
 * the list and syncs mCbAll. OK passes the list with its flags and the current source flag to
 * ProcessDialogChooseMusic, but only when at least one song is selected.
 */
package com.telrora.mozartmusic.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telrora.mozartmusic.R;
import com.telrora.mozartmusic.adapter.ChooseMusicAdapter;
import com.telrora.mozartmusic.model.Song;
import com.telrora.mozartmusic.songsmanager.SongsManager;

import java.util.ArrayList;
import java.util.List;

public class DialogChooseMusic extends BaseDialog implements View.OnClickListener {

	private Button mBtOk, mBtCancel, mBtMoreSongs, mBtDefaultSongs;
	private CheckBox mCbAll;
	private ListView mLvSong;
	private ProcessDialogChooseMusic mProcess;
	private List<Song> mListSongs;
	private ChooseMusicAdapter mMyAdapter;
	/**
	 * True while the default songs are shown; flipped by the footer buttons and sent back with OK.
	 */
	private boolean mIsDefault = true;
	private SongsManager mSongsManager;

	/**
	 * selected holds positions into data; context must be an Activity because of the cast when the
	 * adapter is built.
	 */
	public DialogChooseMusic(Context context, List<Song> data, List<Integer> selected, boolean isDefault,
			ProcessDialogChooseMusic process, SongsManager songManager) {
		super(context);
		mContext = context;
		mProcess = process;
		mIsDefault = isDefault;
		mSongsManager = songManager;
		mListSongs = new ArrayList<>();
		mListSongs.clear();
		mListSongs.addAll(data);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		setContentView(R.layout.dialog_choose_music);

		mBtOk = (Button) findViewById(R.id.dialog_choose_music_bt_ok);
		mBtCancel = (Button) findViewById(R.id.dialog_choose_music_bt_cancel);
		mLvSong = (ListView) findViewById(R.id.dialog_choose_music_lv_song);
		mCbAll = (CheckBox) findViewById(R.id.dialog_choose_music_cb_all);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.footer_dialog_choose_music, null);
		// Added before setAdapter, which older platform versions require for footer views.
		mLvSong.addFooterView(view);

		mBtMoreSongs = (Button) view.findViewById(R.id.footer_dialog_choose_music_bt_more);
		mBtDefaultSongs = (Button) view.findViewById(R.id.footer_dialog_choose_music_bt_default);
		// Exactly one footer button is visible: the one that switches away from the source now
		// shown.
		if (isDefault) {
			mBtDefaultSongs.setVisibility(View.GONE);
			mBtMoreSongs.setVisibility(View.VISIBLE);
		} else {
			mBtDefaultSongs.setVisibility(View.VISIBLE);
			mBtMoreSongs.setVisibility(View.GONE);
		}

		// Only sets flags, never clears them; for example selected [0, 2] with three songs marks
		// songs 0 and 2, and any index outside the list matches nothing.
		for (int i = 0; i < mListSongs.size(); i++) {
			for (int j = 0; j < selected.size(); j++) {
				if (i == selected.get(j)) {
					mListSongs.get(i).setSelected(true);
				}
			}
		}
		// Starts false for an empty list so select-all is not shown checked with no songs.
		boolean isCheckAll = mListSongs.size() != 0;
		for (int i = 0; i < mListSongs.size(); i++) {
			if (!mListSongs.get(i).isSelected()) {
				isCheckAll = false;
				break;
			}
		}
		mCbAll.setChecked(isCheckAll);

		mMyAdapter = new ChooseMusicAdapter((Activity) context, mListSongs,
				new DialogChooseMusic.ProcessCheckAll() {

					@Override
					public void isCheckAll(boolean isCheckAll) {
						if (isCheckAll) {
							mCbAll.setChecked(true);
						} else {
							mCbAll.setChecked(false);
						}
					}
				});

		mLvSong.setAdapter(mMyAdapter);
		// A tap on the row body does the same toggle and select-all check as the row checkbox.
		mLvSong.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				boolean isCheckAll = true;
				if (mListSongs.get(pos).isSelected()) {
					mListSongs.get(pos).setSelected(false);
				} else {
					mListSongs.get(pos).setSelected(true);
				}

				for (int i = 0; i < mListSongs.size(); i++) {
					if (!mListSongs.get(i).isSelected()) {
						isCheckAll = false;
						break;
					}
				}

				if (isCheckAll) {
					mCbAll.setChecked(true);
				} else {
					mCbAll.setChecked(false);
				}

				mMyAdapter.notifyDataSetChanged();
			}
		});

		mBtOk.setOnClickListener(this);
		mBtCancel.setOnClickListener(this);
		mBtMoreSongs.setOnClickListener(this);
		mBtDefaultSongs.setOnClickListener(this);
		// An OnClickListener, unlike a checked-change listener, does not fire on the setChecked
		// calls elsewhere, so syncing the box never runs the select-all loop.
		mCbAll.setOnClickListener(this);

	}

	/**
	 * click_Ok receives the live song list with its selected flags.
	 */
	public static abstract class ProcessDialogChooseMusic {
		public abstract void click_Ok(List<Song> mListSongs, boolean isDefault);

		public abstract void click_Cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_choose_music_bt_ok:
			// With nothing selected an error is shown and the dialog stays open.
			boolean isSelected = false;
			for (int i = 0; i < mListSongs.size(); i++) {
				if (mListSongs.get(i).isSelected()) {
					isSelected = true;
					break;
				}
			}
			if (isSelected) {
				mProcess.click_Ok(mListSongs, mIsDefault);
				dismiss();
			} else {
				showErrorDialog(R.string.dialog_choose_music_no_selected);
			}
			break;
		case R.id.dialog_choose_music_bt_cancel:
			mProcess.click_Cancel();
			dismiss();
			break;
		case R.id.dialog_choose_music_cb_all:
			// By the time the click arrives the box has already toggled, so isChecked is its new
			// state; with an empty list nothing changes.
			if (mListSongs.size() != 0) {
				if (mCbAll.isChecked()) {
					for (int i = 0; i < mListSongs.size(); i++) {
						mListSongs.get(i).setSelected(true);
					}
				} else {
					for (int i = 0; i < mListSongs.size(); i++) {
						mListSongs.get(i).setSelected(false);
					}
				}
				mMyAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.footer_dialog_choose_music_bt_more:
			// Replaces the contents of mListSongs in place and unchecks select-all, whatever flags
			// the new songs carry.
			if (mSongsManager != null && mSongsManager.getListSongSdcard().size() != 0) {
				mCbAll.setChecked(false);
				mIsDefault = false;
				mBtDefaultSongs.setVisibility(View.VISIBLE);
				mBtMoreSongs.setVisibility(View.GONE);
				mListSongs.clear();
				mListSongs.addAll(mSongsManager.getListSongSdcard());
				// The adapter copies these contents into its own list on the UI thread.
				mMyAdapter.updateDatasList(mListSongs);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(R.string.dialog_choose_music_no_song_sdcard);
				builder.setPositiveButton(mContext.getString(R.string.ok), null);
				builder.show();
			}
			break;
		// Unlike the sdcard path, an empty default list does nothing and shows no message.
		case R.id.footer_dialog_choose_music_bt_default:
			if (mSongsManager != null && mSongsManager.getListMusicDefault().size() != 0) {
				mCbAll.setChecked(false);
				mIsDefault = true;
				mBtDefaultSongs.setVisibility(View.GONE);
				mBtMoreSongs.setVisibility(View.VISIBLE);
				mListSongs.clear();
				mListSongs.addAll(mSongsManager.getListMusicDefault());
				mMyAdapter.updateDatasList(mListSongs);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Implemented by the dialog to mirror the adapter's scan result into mCbAll.
	 */
	public static abstract class ProcessCheckAll {
		public abstract void isCheckAll(boolean isCheckAll);
	}
}
