/*
 * Dial pad grid of twelve image keys, 1–9 then *, 0 and #, that reports presses to two optional
 * listeners. KeyAdapter builds each key view with a state-dependent background and attaches itself
 * as its click, long-click and touch listener. A KeyViewHolder in the view's tag lets those
 * handlers find the key's tone and character. Clicks send the primary key to KeyListener, long
 * presses on * and 0 send their alternate character, and touch down and up go to KeyTouchListener.
 * The activeCall flag selects the smaller drawables when views are built.
 */
package com.galvidex.textfree.call.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galvidex.common.app.PingerApplication;
import com.galvidex.textfree.call.R;
import com.galvidex.voice.DTMFTone;

import java.util.ArrayList;

import util.KeypadTouchHandler;

public class PKeypad extends GridView {
	
	 /**
	  * Interface definition for a callback to be invoked when a key is clicked.
	 * @see KeyAdapter#onLongClick(View)
	 * @see KeyAdapter#onClick(View)
	 */
	public interface KeyListener {
		 /**
		 * Called when a key is clicked
		 * @param tone The tone corresponding to the key clicked
		 * @param key The key that was clicked
		 */
		void onKeyClick(DTMFTone tone, char key);
	 };
	 
	 /**
	  * Interface that has to be implemented to be notified when a user touches a button
	  */
	 public interface KeyTouchListener {
		 void onKeyDown(DTMFTone tone, char key);
		 void onKeyUp(DTMFTone tone, char key);
	 }
	 
	 /**
	  * Read only in getView, so it affects views created afterwards; setting it does not rebuild
	  * existing keys.
	  */
	 private boolean activeCall;
	 private KeyListener keyListener;
	 private KeyTouchListener keyTouchListener;
	 
	 public PKeypad(Context context) {
	        super(context);
	        init();
	 }
	 
	    public PKeypad(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        init();
	    }

	    public PKeypad(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        init();
	    }

	    public void init() {
	    	setAdapter(new KeyAdapter());
	    	// Attached to the grid itself, separately from the per-key touch listener set in
	    	// getView.
	    	setOnTouchListener(new KeypadTouchHandler(this));
	    }
	 
	    public void setActiveCall(boolean activeCall) {
	    	this.activeCall = activeCall;
	    }
	    
	    /**
		* Registers a callback to be invoked when a key is clicked
		* @param listener The key listener to be notified
		*/
		public void setOnKeyListener(KeyListener listener) {
			keyListener = listener;
		}
		
		public void setOnKeyTouchListener(KeyTouchListener listener) {
			keyTouchListener = listener;
		}
	    
	    /**
	     * One key: its primary tone and character, plus an optional alternate used on long press.
	     */
	    class KeyEntry {
	    	private DTMFTone tone;
	    	private char key;
	    	private DTMFTone longTone;
	    	private char longKey;
	    
			public KeyEntry(DTMFTone tone, char key) {
		    	this.tone = tone;
		    	this.key = key;
		    }
	    	
	    	public KeyEntry(DTMFTone tone, char key, DTMFTone longTone, char longKey) {
		    	this(tone, key);
		    	this.longTone = longTone;
		    	this.longKey = longKey;
		    }	    	
	    }
	    
	    class KeyViewHolder {
	    	private KeyEntry entry;
	    	private StateListDrawable drawable;
	    }
	    
	    /**
	     * One adapter instance listens to every key view and tells them apart by the view's tag.
	     */
	    class KeyAdapter extends BaseAdapter implements OnClickListener, OnLongClickListener, OnTouchListener {
	    	private ArrayList<KeyEntry> entries = new ArrayList<KeyEntry>();
	    	
	    	/**
	    	 * Order matters because getView picks drawables by position: index 9 must stay *, 10
	    	 * must stay 0 and 11 must stay #.
	    	 */
	    	public KeyAdapter() {
	    		entries.add(new KeyEntry(DTMFTone.ONE, '1'));
	    		entries.add(new KeyEntry(DTMFTone.TWO, '2'));
	    		entries.add(new KeyEntry(DTMFTone.THREE, '3'));
	    		entries.add(new KeyEntry(DTMFTone.FOUR, '4'));
	    		entries.add(new KeyEntry(DTMFTone.FIVE, '5'));
	    		entries.add(new KeyEntry(DTMFTone.SIX, '6'));
	    		entries.add(new KeyEntry(DTMFTone.SEVEN , '7'));
	    		entries.add(new KeyEntry(DTMFTone.EIGHT, '8'));
	    		entries.add(new KeyEntry(DTMFTone.NINE, '9'));
	    		// Long press on * yields ',' and on 0 yields '+', each with the same tone as the
	    		// short press.
	    		entries.add(new KeyEntry(DTMFTone.ASTERISK, '*', DTMFTone.ASTERISK, ','));
	    		entries.add(new KeyEntry(DTMFTone.ZERO, '0', DTMFTone.ZERO, '+'));
	    		entries.add(new KeyEntry(DTMFTone.HASH, '#'));
	    	}
	    	
	    	public int getCount() {
	    		return entries.size();
	    	}

			public Object getItem(int position) {
				return getEntry(position);
			}
			
			public KeyEntry getEntry(int position) {
				return entries.get(position);
			}
			
			/**
			 * Position serves as the id because the entry list does not change after construction.
			 */
			public long getItemId(int position) {
	    		return position;
	    	}

			public View getView(int position, View convertView, ViewGroup parent) {
				KeyEntry entry = getEntry(position);
				// A new view is inflated on each call instead of reusing convertView, and the
				// inflated root must be an ImageView for the casts below.
				convertView = View.inflate(PingerApplication.getContext(), R.layout.key_item, null);
				Resources res = PingerApplication.getContext().getApplicationContext().getResources();
				StateListDrawable background = new StateListDrawable();

				int normalDrawableResource = 0;
				int exitedDrawableResource = 0;
				
				// Keys 1–9 resolve drawables by name: position 4 becomes "btn_5" and
				// "btn_5_active", or "btn_5_small" and "btn_5_active_small" during an active call.
				if(position <= 8) {
					String packageName = PingerApplication.getContext().getPackageName();
					String baseDrawableName = "btn_" + (position + 1);
					String basePressedDrawableName = "btn_" + (position + 1) + "_active";

					if(activeCall) {
						baseDrawableName += "_small";
						basePressedDrawableName += "_small";
					}
					
					normalDrawableResource = res.getIdentifier(baseDrawableName, "drawable", packageName);
					exitedDrawableResource = res.getIdentifier(basePressedDrawableName, "drawable", packageName);
				} else if(position == 9) {
					normalDrawableResource = activeCall ? R.drawable.btn_asterisk_small : R.drawable.btn_asterisk;
					exitedDrawableResource = activeCall ? R.drawable.btn_asterisk_active_small : R.drawable.btn_asterisk_active;
				} else if (position == 10) {
					normalDrawableResource = activeCall ? R.drawable.btn_0_small : R.drawable.btn_0;
					exitedDrawableResource = activeCall ? R.drawable.btn_0_active_small : R.drawable.btn_0_active;
				} else if(position == 11) {
					normalDrawableResource = activeCall ? R.drawable.btn_pound_small : R.drawable.btn_pound;
					exitedDrawableResource = activeCall ? R.drawable.btn_pound_active_small : R.drawable.btn_pound_active;
				}
				
				// A StateListDrawable uses the first matching state set, so the idle image shows
				// only when the key is not pressed, focused or selected, and exactly one of those
				// three shows the active image.
				background.addState(new int[] { -android.R.attr.state_pressed, -android.R.attr.state_focused,
						-android.R.attr.state_selected }, res.getDrawable(normalDrawableResource));
				background.addState(new int[] { android.R.attr.state_pressed, -android.R.attr.state_focused,
						-android.R.attr.state_selected }, res.getDrawable(exitedDrawableResource));
				background.addState(new int[] { android.R.attr.state_focused, -android.R.attr.state_pressed,
						-android.R.attr.state_selected }, res.getDrawable(exitedDrawableResource));
				background.addState(new int[] { android.R.attr.state_selected, -android.R.attr.state_focused,
						-android.R.attr.state_pressed }, res.getDrawable(exitedDrawableResource));

				KeyViewHolder holder = new KeyViewHolder();
				holder.entry = entry;
				holder.drawable = background;
				// The holder travels with the view so the shared handlers can read the KeyEntry
				// without a position lookup.
				convertView.setTag(holder);
				convertView.setFocusable(false);
				convertView.setFocusableInTouchMode(false);
				convertView.setClickable(false);
				convertView.setPadding(0, 0, 0, 0);
				convertView.setOnClickListener(this);
				convertView.setOnLongClickListener(this);
				convertView.setOnTouchListener(this);
				
				((ImageView) convertView).setScaleType(ImageView.ScaleType.FIT_XY);
				((ImageView) convertView).setImageDrawable(background);
				return convertView;
			}
			
			@Override
			public void onClick(View view) {
				KeyViewHolder holder = (KeyViewHolder) view.getTag();
				KeyEntry entry = holder.entry;
				if(keyListener != null) {
					keyListener.onKeyClick(entry.tone, entry.key);	
				}
			}
			
			@Override
			public boolean onLongClick(View view) {
				KeyViewHolder holder = (KeyViewHolder) view.getTag();
				KeyEntry entry = holder.entry;
				// Returning true consumes the long press, so the view skips onClick and the
				// primary key is not reported too; keys without an alternate return false and
				// still click normally.
				if(entry.longKey != 0x00 && keyListener != null) {
					keyListener.onKeyClick(entry.longTone, entry.longKey);
					return true;
				}
				
				return false;
			}
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Touch callbacks always carry the primary tone and key, even when a long press on
				// * or 0 reports the alternate.
				KeyViewHolder holder = (KeyViewHolder) view.getTag();
				KeyEntry entry = holder.entry;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if(keyTouchListener != null) {
						keyTouchListener.onKeyDown(entry.tone, entry.key);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if(keyTouchListener != null) {
						keyTouchListener.onKeyUp(entry.tone, entry.key);
					}
					break;
				}
				// Returning false leaves the event to the view's own handling, which produces the
				// click and long-click callbacks.
				return false;
			}
			
	    }
}
