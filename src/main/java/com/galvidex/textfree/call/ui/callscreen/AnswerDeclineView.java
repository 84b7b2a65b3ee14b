/*
 * Draws an incoming-call control and turns horizontal drags into an answer or decline callback. A
 * large circle is centered in the view, with the answer icon centered on its right edge and the
 * decline icon on its left edge. LoadBitmapsTask decodes the bitmaps off the UI thread, then
 * computes every position, builds one SwipeSlider per icon, and only then registers the view as
 * its own touch listener. onTouch picks the dragged icon on touch down, moves and clamps its
 * slider, fires the listener once the slider passes the center, and sets the fade alpha. onDraw
 * then renders according to touchTarget.
 */
package com.galvidex.textfree.call.ui.callscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galvidex.textfree.call.R;

import common.UiUtils;

public class AnswerDeclineView extends View implements View.OnTouchListener {


	/**
	 * Which icon the current gesture started on; NONE covers touches outside both icons and the
	 * idle state between gestures.
	 */
	public enum TouchTarget {
		ANSWER, DECLINE, NONE
	}

	/**
	 * True while the bitmaps are decoding; onDraw skips all drawing until onPostExecute clears it.
	 */
	boolean loading;
	/**
	 * X of the last processed event, so each move applies only the delta since the previous one.
	 */
	private float touchDownX;
	private Bitmap answerArrowsBitmap;
	private Bitmap declineArrowsBitmap;
	private float answerArrowsX;
	private float answerArrowsY;
	private Bitmap circleBitmap;
	private float circleX;
	private float circleY;
	private Bitmap answerIconBitmap;
	private Bitmap declineIconBitmap;
	private float answerIconX;
	private float answerIconY;
	private float declineIconX;
	private float declineIconY;
	private float declineArrowsX;
	private float declineArrowsY;
	private TouchTarget touchTarget = TouchTarget.NONE;
	private int viewWidth;
	private int viewHeight;
	private SwipeSlider answerSlider;
	private SwipeSlider declineSlider;
	private Paint paint;
	/**
	 * Cleared after the first onAnswer or onDecline, so a drag that keeps going past the center
	 * fires one callback until a new listener is set.
	 */
	private CallActionListener callActionListener;

	public AnswerDeclineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Bitmaps and positions are not ready when the constructor returns, but onTouch cannot run
		// before they are, since the touch listener is attached only when loading finishes.
		UiUtils.executeTask(new LoadBitmapsTask(), new Void[0]);
		paint = new Paint();
	}

	/**
	 * Tests the point against each icon bitmap's bounding box, edges inclusive; the answer box is
	 * tested first, so a point inside both counts as ANSWER.
	 */
	public void setTouchModeType(float eventX, float eventY) {
		if (eventX >= answerIconX
				&& eventX <= (answerIconX + answerIconBitmap.getWidth())
				&& eventY >= answerIconY
				&& eventY <= (answerIconY + answerIconBitmap.getHeight())) {

			touchTarget = TouchTarget.ANSWER;

		} else if (eventX >= declineIconX
				&& eventX <= (declineIconX + declineIconBitmap.getWidth())
				&& eventY >= declineIconY
				&& eventY <= (declineIconY + declineIconBitmap.getHeight())) {

			touchTarget = TouchTarget.DECLINE;

		} else {
			touchTarget = TouchTarget.NONE;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			/* initialization */
			setTouchModeType(event.getX(), event.getY());
			touchDownX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			/* horizontal sliding in a certain direction -> scroll like action */
			float alphaFraction = 0;
			if (touchTarget == TouchTarget.ANSWER) {

				answerSlider.moveBy(event.getX() - touchDownX);

				if (answerSlider.getX() > viewWidth - circleX) {
					answerSlider.setX(viewWidth - circleX);
				}
				// Passing the center pins the slider there and answers. Example: viewWidth 720 and
				// a 400 px circle give circleX 160, so the answer slider moves between 560 and
				// 360.
				if (answerSlider.getX() < viewWidth / 2) {
					answerSlider.setX(viewWidth / 2);
					if (callActionListener != null) {
						callActionListener.onAnswer();
						callActionListener = null;
					}
				}

				// alphaFraction when sliding answer to the left it should fade out decline icon
				alphaFraction = (answerSlider.getX() - circleX - circleBitmap.getWidth() / 2);

			} else if (touchTarget == TouchTarget.DECLINE) {

				declineSlider.moveBy(event.getX() - touchDownX);

				// Mirror of the answer case: the decline slider starts at circleX, may only move
				// right up to the center, and fires onDecline there.
				if (declineSlider.getX() < circleX) {
					declineSlider.setX(circleX);
				}
				if (declineSlider.getX() > viewWidth / 2) {
					declineSlider.setX(viewWidth / 2);
					if (callActionListener != null) {
						callActionListener.onDecline();
						callActionListener = null;
					}
				}

				// alphaFraction when sliding decline to right it should fade out answer icon
				alphaFraction = (viewWidth / 2 - declineSlider.getX());
			}

			// calculates a fraction of alpha change according to how much the slider has moved.
			alphaFraction = (alphaFraction / (circleBitmap.getWidth() / 2.0f));

			// computes the resulting alpha after the slider move, a alphaFraction of 1 means 100% change of alpha
			int alpha = Math.round(255 * alphaFraction);

			// circleX plus half the circle width is the view's center, so the fraction is the
			// slider's distance from the center over half the circle width. With the numbers
			// above, 560 gives 200/200 = 1 and alpha 255, 460 gives 0.5 and Math.round(127.5) =
			// 128, and the center gives 0.
			paint.setAlpha(alpha);

			touchDownX = event.getX();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Ending or cancelling a gesture snaps both sliders back to their start, whether or
			// not a callback fired.
			touchTarget = TouchTarget.NONE;
			answerSlider.reset();
			declineSlider.reset();
		}

		/* invalidates the drawn canvas so that it gets re-drawn */
		invalidate();

		return true;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		/* UI is not loaded yet do nothing, otherwise the coordinates will be wrong */
		if (loading) {
			return;
		}

		/* Icon responses to the swipe movement */
		canvas.drawBitmap(circleBitmap, circleX, circleY, null);

		// At rest only the arrow bitmaps are drawn; while dragging, the dragged side's arrows
		// follow its slider and the opposite icon uses the faded paint.
		switch (touchTarget) {
		case NONE:
			canvas.drawBitmap(answerArrowsBitmap, answerArrowsX, answerArrowsY, null);
			canvas.drawBitmap(declineArrowsBitmap, declineArrowsX, declineArrowsY, null);
			break;
		case ANSWER:
			// getDrawX adds half the icon width here, so at rest the arrows' right edge matches
			// the NONE position.
			canvas.drawBitmap(answerArrowsBitmap, answerSlider.getDrawX() - answerArrowsBitmap.getWidth(), answerArrowsY, null);
			canvas.drawBitmap(declineIconBitmap, declineIconX, declineIconY, paint);
			break;
		case DECLINE:
			// For decline, getDrawX subtracts half the icon width, so at rest the arrows' left
			// edge equals declineArrowsX.
			canvas.drawBitmap(declineArrowsBitmap, declineSlider.getDrawX(), declineArrowsY, null);
			canvas.drawBitmap(answerIconBitmap, answerIconX, answerIconY, paint);
			break;
		}

	}

	/**
	 * The layout math waits for onPostExecute on the UI thread because it needs the decoded bitmap
	 * sizes.
	 */
	class LoadBitmapsTask extends AsyncTask<Void, Void, Void> {

		private LoadBitmapsTask() {
		}

		@Override
		protected void onPreExecute() {
			loading = true;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Loads the bitmaps
			circleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.incoming_call_large_circle);
			answerIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.incoming_call_answer_icon);
			declineIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.incoming_call_hangup_call_icon);

			answerArrowsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.incoming_call_answer_call_icon_arrows);
			declineArrowsBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.incoming_call_hangup_call_icon_arrows);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			/* Sets the width and height after loading of the view */
			viewWidth = UiUtils.getScreenWidth();
			// Layout uses the screen width and a dimension resource, not the view's measured size.
			viewHeight = getResources().getDimensionPixelSize(R.dimen.incomming_call_height);

			// sets X and Y positions for icons and arrows
			circleX = (viewWidth - circleBitmap.getWidth()) / 2;
			circleY = (viewHeight - circleBitmap.getHeight()) / 2;

			// Icon centers sit on the circle's right and left edges at mid-height.
			answerIconX = viewWidth - circleX - answerIconBitmap.getWidth() / 2;
			answerIconY = viewHeight / 2 - answerIconBitmap.getHeight() / 2;

			declineIconX = circleX - declineIconBitmap.getWidth() / 2;
			declineIconY = viewHeight / 2 - declineIconBitmap.getHeight() / 2;

			// Puts the answer arrows' right edge on the answer icon's right edge.
			answerArrowsX = viewWidth - circleX - answerArrowsBitmap.getWidth() + answerIconBitmap.getWidth() / 2;
			answerArrowsY = viewHeight / 2 - answerArrowsBitmap.getHeight() / 2;

			// Puts the decline arrows' left edge on the decline icon's left edge; it uses the icon
			// width, not the arrows width.
			declineArrowsX = circleX - declineIconBitmap.getWidth() / 2;
			declineArrowsY = viewHeight / 2 - declineArrowsBitmap.getHeight() / 2;

			// Each slider starts at its icon's center. The offset is minus half the icon width for
			// answer and plus half for decline, which getDrawX uses to anchor the arrows.
			answerSlider = new SwipeSlider(answerIconX + answerIconBitmap.getWidth() / 2, answerIconY + answerIconBitmap.getHeight() / 2, -answerIconBitmap.getWidth() / 2);
			declineSlider = new SwipeSlider(declineIconX + declineIconBitmap.getWidth() / 2, declineIconY + declineIconBitmap.getHeight() / 2, declineIconBitmap.getWidth() / 2);

			loading = false;
			invalidate();
			setOnTouchListener(AnswerDeclineView.this);
		}

	}

	/**
	 * Only posX changes during a drag; reset also restores posY and offset.
	 */
	class SwipeSlider {

		/**
		 * The starting positions of the slider
		 */
		float startX;
		float startY;

		/**
		 * The current position of the slider
		 */
		float posX;
		float posY;

		/**
		 * The initial x axis offset of the slider, is equivalent to the amount of space to be moved when drawing
		 */
		float startOffset;

		/**
		 * The x axis offset of the slider
		 */
		float offset;

		public SwipeSlider(float posX, float posY, float offset) {
			this.posX = posX;
			this.posY = posY;
			this.offset = offset;
			this.startX = posX;
			this.startY = posY;
			this.startOffset = offset;
		}

		public float getDrawX() {
			return posX - offset;
		}

		public void moveBy(float offset) {
			posX += offset;
		}

		public void setX(float posX) {
			this.posX = posX;
		}

		public float getX() {
			return posX;
		}

		public void reset() {
			this.posX = startX;
			this.posY = startY;
			this.offset = startOffset;
		}

	}
	
	public interface CallActionListener {

		public void onAnswer();
		
		public void onDecline();
		
	}
	
	/**
	 * Setting a listener re-arms it after a callback has cleared it.
	 */
	public void setCallActionListener(CallActionListener callActionListener) {
		this.callActionListener = callActionListener;
	}

}
