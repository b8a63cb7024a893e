/*
 * Renders each song as a row with its name and a checkbox, reading songs from its own list that
 * holds the same Song objects it was given. A checkbox click flips that song's selected flag, then
 * scans the list and reports through the ProcessCheckAll callback whether every song is now
 * selected, so the owner can sync a select-all box. updateDatasList replaces the list's contents
 * on the UI thread and redraws.
 */
package com.telrora.mozartmusic.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telrora.mozartmusic.R;
import com.telrora.mozartmusic.customview.DialogChooseMusic;
import com.telrora.mozartmusic.model.Song;

import java.util.ArrayList;
import java.util.List;

public class ChooseMusicAdapter extends ArrayAdapter<Song> {

	private LayoutInflater mInflator;
	/**
	 * Rows are looked up here by position, so this list must stay at least as long as the list
	 * handed to the superclass.
	 */
	private ArrayList<Song> mListSongFilter = new ArrayList<>();
	/**
	 * Receives true only when no song in mListSongFilter is left unselected after a checkbox
	 * click.
	 */
	private DialogChooseMusic.ProcessCheckAll mProcessCheckAll;
	private Context mContext;

	public ChooseMusicAdapter(final Activity context, List<Song> data, DialogChooseMusic.ProcessCheckAll processCheckAll) {
		super(context, R.layout.item_dialog_choose_music, data);
		mListSongFilter.addAll(data);
		mContext = context;
		mProcessCheckAll = processCheckAll;
		mInflator = context.getLayoutInflater();
	}

	static class ViewHolder {
		protected TextView mNameSong;
		protected CheckBox mChk;
	}

	/**
	 * A new row gets a ViewHolder stored as its tag and a click listener attached once; recycled
	 * rows reuse both. Any exception is printed and the view is still returned, possibly unfilled.
	 */
	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		View view = rowView;
		try {
			if (rowView == null) {
				view = mInflator.inflate(R.layout.item_dialog_choose_music, null);
				final ViewHolder viewHolder = new ViewHolder();
				viewHolder.mNameSong = (TextView) view.findViewById(R.id.item_dialog_choose_music_tv_name_song);
				viewHolder.mChk = (CheckBox) view.findViewById(R.id.item_dialog_choose_music_cb_song);
				viewHolder.mChk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean isCheckAll = true;
						// the checkbox tag holds the row position
						int getPosition = (Integer) v.getTag();
						// Flips the flag on the shared Song, so the dialog owning the same Song
						// objects sees the change.
						if (!mListSongFilter.get(getPosition).isSelected()) {
							mListSongFilter.get(getPosition).setSelected(true);
						} else {
							mListSongFilter.get(getPosition).setSelected(false);
						}
						// Stops at the first unselected song; an empty list leaves isCheckAll
						// true.
						for (int i = 0; i < mListSongFilter.size(); i++) {
							if (!mListSongFilter.get(i).isSelected()) {
								isCheckAll = false;
								break;
							}
						}
						mProcessCheckAll.isCheckAll(isCheckAll);
						// Redraws rows so every checkbox reflects the current flags.
						notifyDataSetChanged();
					}
				});
				view.setTag(viewHolder);
				view.setTag(R.id.item_dialog_choose_music_tv_name_song, viewHolder.mNameSong);
				view.setTag(R.id.item_dialog_choose_music_cb_song, viewHolder.mChk);
			}

			final ViewHolder holder = (ViewHolder) view.getTag();
			// Rebound on every call, not only at inflation, because a recycled row may now show a
			// different position.
			holder.mChk.setTag(position);
			Song song = mListSongFilter.get(position);
			holder.mNameSong.setText(song.getNameSong());
			holder.mChk.setChecked(song.isSelected());
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	public void updateDatasList(final List<Song> newlist) {

		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mListSongFilter.clear();
				mListSongFilter.addAll(newlist);
				notifyDataSetChanged();
				notifyDataSetInvalidated();
			}
		});
	}

}
