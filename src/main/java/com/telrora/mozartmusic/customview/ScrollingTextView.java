package com.telrora.mozartmusic.customview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A TextView that scrolls its phrases: every ANIMATION_DELAY ms the shown text moves on by one
 * character, wrapping round, and after a full turn the next phrase follows.
 */
public class ScrollingTextView extends TextView {

	/**
	 * Milliseconds between two steps.
	 */
	public int ANIMATION_DELAY = 300;

	private ArrayList<char[]> mPhrases = new ArrayList<char[]>();
	private int mPhraseIndex;
	private int mOffset;
	private Handler mHandler = new Handler();

	private Runnable mStep = new Runnable() {
		@Override
		public void run() {
			char[] phrase = mPhrases.get(mPhraseIndex);
			setText(new String(phrase, mOffset, phrase.length - mOffset) + new String(phrase, 0, mOffset));
			mOffset++;
			if (mOffset >= phrase.length) {
				mOffset = 0;
				mPhraseIndex = (mPhraseIndex + 1) % mPhrases.size();
			}
			mHandler.postDelayed(this, ANIMATION_DELAY);
		}
	};

	public ScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPhrases(ArrayList<char[]> phrases) {
		mPhrases = phrases;
	}

	/**
	 * Starts from the first phrase, shown whole at once.
	 */
	public void animationStart() {
		mHandler.removeCallbacks(mStep);
		mPhraseIndex = 0;
		mOffset = 0;
		mStep.run();
	}

	public void animationStop() {
		mHandler.removeCallbacks(mStep);
	}
}
