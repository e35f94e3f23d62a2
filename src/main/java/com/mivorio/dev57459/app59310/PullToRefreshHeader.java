package com.mivorio.dev57459.app59310;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header view for a pull-to-refresh list, showing a label, an arrow and a progress bar, with three
 * texts supplied by the caller. showReleaseLabel and flipBackToPull rotate the arrow 180 degrees
 * and back in 150 ms, each also setting its own label text. showRefreshing swaps the arrow for the
 * progress bar, and resetHeader swaps them back with the pull text. Mode 2 draws an up arrow; any
 * other mode draws a down arrow.
 */
public final class PullToRefreshHeader extends FrameLayout {
	private final Animation flipDownAnimation;
	private final ImageView arrow;
	private final Animation flipUpAnimation;
	private final TextView label;
	private final ProgressBar progress;
	private String releaseText;
	private String pullText;
	private String refreshingText;

	public PullToRefreshHeader(Context context, int mode, String releaseText, String pullText, String refreshingText) {
		super(context);
		// Inflating with this view as the root attaches the layout to this FrameLayout, so the
		// lookups below search inside it.
		ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
		label = (TextView) root.findViewById(R.id.pull_to_refresh_text);
		arrow = (ImageView) root.findViewById(R.id.pull_to_refresh_image);
		progress = (ProgressBar) root.findViewById(R.id.pull_to_refresh_progress);
		LinearInterpolator interpolator = new LinearInterpolator();

		flipDownAnimation = new RotateAnimation(0, -180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(interpolator);
		flipDownAnimation.setDuration(150);
		// setFillAfter keeps the arrow at its end angle after the animation, so it stays flipped
		// until flipUpAnimation turns it back.
		flipDownAnimation.setFillAfter(true);
		flipUpAnimation = new RotateAnimation(-180f, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(interpolator);
		flipUpAnimation.setDuration(150);
		flipUpAnimation.setFillAfter(true);
		this.releaseText = releaseText;
		this.pullText = pullText;
		this.refreshingText = refreshingText;

		switch(mode) {
		case 2:
			arrow.setImageResource(R.drawable.pulltorefresh_up_arrow);
			// Return and break both end the constructor here, since no code follows the switch.
			return;

		default:
			arrow.setImageResource(R.drawable.pulltorefresh_down_arrow);
			break;
		}
	}

	public final void resetHeader() {
		label.setText(pullText);
		arrow.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
	}

	public final void showReleaseLabel() {
		label.setText(releaseText);
		// clearAnimation stops any flip still running, so the new one starts from its own start
		// angle.
		arrow.clearAnimation();
		arrow.startAnimation(flipDownAnimation);
	}

	public final void showRefreshing() {
		label.setText(refreshingText);
		arrow.clearAnimation();
		// INVISIBLE rather than GONE keeps the arrow's space in the layout while the progress bar
		// shows.
		arrow.setVisibility(View.INVISIBLE);
		progress.setVisibility(View.VISIBLE);
	}

	public final void flipBackToPull() {
		label.setText(pullText);
		arrow.clearAnimation();
		arrow.startAnimation(flipUpAnimation);
	}

	public final void setTextColor(int textColor) {
		label.setTextColor(textColor);
	}
}
