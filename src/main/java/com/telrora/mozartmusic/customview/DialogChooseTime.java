/*
 * Lists Timer choices in a dialog; tapping a row passes that Timer to ProcessDialogChooseTime and
 * closes it. Above the list, three labels in a font from the app's assets show hours, minutes and
 * seconds, filled by setTime through Utilities conversions.
 */
package com.telrora.mozartmusic.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrora.mozartmusic.R;
import com.telrora.mozartmusic.adapter.ChooseTimeAdapter;
import com.telrora.mozartmusic.model.Timer;
import com.telrora.mozartmusic.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class DialogChooseTime extends BaseDialog {

	private ListView mLvTime;
	private ChooseTimeAdapter mMyAdapter;
	private ProcessDialogChooseTime mProcess;
	private TextView mTvHour, mTvMin, mTvSec;
	private List<Timer> mData;

	/**
	 * data is copied into mData, so later changes to the caller's list do not shift which Timer a
	 * row position maps to; context must be an Activity because of the adapter cast.
	 */
	public DialogChooseTime(Context context, List<Timer> data, ProcessDialogChooseTime process) {
		super(context);
		mContext = context;
		mProcess = process;
		mData = new ArrayList<>();
		mData.clear();
		mData.addAll(data);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		setContentView(R.layout.dialog_choose_time);

		mLvTime = (ListView) findViewById(R.id.dialog_choose_time_lv_song);
		mTvHour = (TextView) findViewById(R.id.dialog_choose_time_tv_hour);
		mTvMin = (TextView) findViewById(R.id.dialog_choose_time_tv_min);
		mTvSec = (TextView) findViewById(R.id.dialog_choose_time_tv_sec);
		
		// Loaded from assets each time a dialog is built and applied to all three time labels.
		Typeface type=Typeface.createFromAsset(mContext.getAssets(), "fonts/Skranji-Bold.ttf");
		mTvMin.setTypeface(type);
		mTvHour.setTypeface(type);
		mTvSec.setTypeface(type);

		mMyAdapter = new ChooseTimeAdapter((Activity) context, mData);
		mLvTime.setAdapter(mMyAdapter);
		mLvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// pos indexes mData, which the adapter also copied, so rows and entries line up.
				mProcess.click_Ok(mData.get(pos));
				dismiss();
			}
		});
	}

	public static abstract class ProcessDialogChooseTime {
		public abstract void click_Ok(Timer time);
	}

	/**
	 * Each label is derived separately from the same millisecond value and simply overwritten on
	 * each call; usable any time after construction.
	 */
	public void setTime(long miliseconds) {
		mTvHour.setText(Utilities.milliSecondsToHours(miliseconds));
		mTvMin.setText(Utilities.milliSecondsToMinute(miliseconds));
		mTvSec.setText(Utilities.milliSecondsToSecond(miliseconds));
	}
}
