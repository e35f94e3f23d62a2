package com.mivorio.dev57459.app59310;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * The caption panel over a photo. It slides out downwards or in from below when animated, and
 * keeps its shown state across a rotation.
 */
public class SlidingPanel extends LinearLayout {
	/**
	 * Starts shown, and setPanelVisible compares against this, so calls that ask for the state the
	 * panel already has change nothing.
	 */
	private boolean shown = true;

	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does nothing when the panel is already in that state, so it can be called on every scroll
	 * frame.
	 */
	public void setPanelVisible(boolean visible, boolean animate) {
		if (visible == shown) {
			return;
		}
		shown = visible;
		// Ending a running slide-out first, as its end hides the panel.
		clearAnimation();
		if (visible) {
			setVisibility(VISIBLE);
			if (animate) {
				// Y starts one full panel height below its laid-out place and ends there.
				startAnimation(slide(1f, 0f));
			}
		} else if (animate) {
			Animation out = slide(0f, 1f);
			out.setAnimationListener(new PanelHideListener(this));
			startAnimation(out);
		} else {
			setVisibility(GONE);
		}
	}

	/**
	 * Y values are fractions of the panel's own height, where 0 is its laid-out place and 1 is one
	 * height lower. X never moves, and every slide takes 300 ms.
	 */
	private static Animation slide(float fromY, float toY) {
		int type = Animation.RELATIVE_TO_SELF;
		Animation animation = new TranslateAnimation(type, 0f, type, 0f, type, fromY, type, toY);
		animation.setDuration(300);
		return animation;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.shown = shown;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast assumes the state came from this class's onSaveInstanceState.
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		// There is no animation, so a restored hidden panel is GONE at once.
		setPanelVisible(saved.shown, false);
	}

	static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
		boolean shown;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			// Reads the one int that writeToParcel writes after the parent's fields, so the two
			// orders must match.
			shown = in.readInt() != 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(shown ? 1 : 0);
		}
	}
}
