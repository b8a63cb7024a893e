/*
 * Shows each Timer as a single text row, reading names by position from its own copy of the list
 * given at construction. resetData empties and drops that copy.
 */
package com.telrora.mozartmusic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telrora.mozartmusic.R;
import com.telrora.mozartmusic.model.Timer;

import java.util.ArrayList;
import java.util.List;

public class ChooseTimeAdapter extends ArrayAdapter<Timer> {
	private LayoutInflater mInflator;
	/**
	 * Must stay at least as long as the list passed to the superclass, since getView indexes it by
	 * position.
	 */
	private ArrayList<Timer> mListTimer = new ArrayList<>();

	public ChooseTimeAdapter(final Activity context, List<Timer> data) {
		super(context, R.layout.item_dialog_choose_time, data);
		mListTimer.addAll(data);
		mInflator = context.getLayoutInflater();
	}

	static class ViewHolder {
		protected TextView mNameTime;
	}

	/**
	 * New rows store a ViewHolder as their tag and recycled rows reuse it; any exception is
	 * printed and the view is still returned.
	 */
	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		View view = rowView;
		try {
			if (rowView == null) {
				view = mInflator.inflate(R.layout.item_dialog_choose_time, null);
				final ViewHolder viewHolder = new ViewHolder();
				viewHolder.mNameTime = (TextView) view.findViewById(R.id.item_dialog_choose_time_tv_name);
				view.setTag(viewHolder);
				view.setTag(R.id.item_dialog_choose_time_tv_name, viewHolder.mNameTime);
			}

			final ViewHolder holder = (ViewHolder) view.getTag();
			Timer time = mListTimer.get(position);
			holder.mNameTime.setText(time.getmNameTime());
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Clears and then nulls the copy; the null check makes a second call do nothing.
	 */
	public void resetData() {
		if (mListTimer != null) {
			mListTimer.clear();
			mListTimer = null;
		}
	}

}
