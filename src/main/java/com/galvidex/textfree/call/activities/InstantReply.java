/*
 * A see-through popup that shows a new text: the sender, a timestamp and up to three message
 * lines, each with an optional reply-preview line. Callers build the launch intent with
 * createReplyIntent or createBsmReplyIntent. Both onCreate and onNewIntent copy those extras into
 * the views through populateFromIntent. "Later" just closes the popup, and "Reply" starts the
 * screen from createLandingIntent before closing. The activity also listens on EventTracker for
 * request 4007, closes when that request completes, and unregisters in onDestroy.
 */
package com.galvidex.textfree.call.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.app.TFApplication;

import java.util.ArrayList;

import common.AnalyticsTracker;
import common.ContextProviderHolder;
import common.ConversationInfo;
import common.DateFormatter;
import common.EventTracker;
import common.FontUtils;
import common.LayoutReadyListener;
import common.RequestCallback;
import common.RequestResult;

public class InstantReply  extends AppCompatActivity implements RequestCallback, Handler.Callback{

	/**
	 * One listener instance handles both buttons and tells them apart by view id.
	 */
	private ReplyClickListener clickListener;
	private TextView senderName, laterButton, replyButton, timeStamp;
	private LinearLayout llMessage1, llMessage2, llMessage3;
	private TextView message2, message3, instantReplyText1, instantReplyText2, instantReplyText3;
	private TextView message1;

	// Static accessors for the message views.
	public static LinearLayout getFirstMessageLayout(InstantReply reply) {
		return reply.llMessage1;
	}

	public static TextView getFirstReplyText(InstantReply reply) {
		return reply.instantReplyText1;
	}

	public static TextView getSecondReplyText(InstantReply reply) {
		return reply.instantReplyText2;
	}

	public static TextView getThirdReplyText(InstantReply reply) {
		return reply.instantReplyText3;
	}

	/**
	 * A null instantReplyLines becomes an empty list, so showNotificationLines can call size() on
	 * it without a null check. A null messageLines or convInfo is left out, and the popup then
	 * shows no lines or labels the button with the view string.
	 */
	public static Intent createReplyIntent(String senderName, ArrayList<String> messageLines, ArrayList<String> instantReplyLines,
	                                       long timeStamp, ConversationInfo convInfo) {
		Intent intent = new Intent(TFApplication.getInstance().getApplicationContext(), InstantReply.class);

		intent.setAction(Intent.ACTION_MAIN);
		// NEW_TASK is needed because the intent is built from the application context, not an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_NO_ANIMATION);

		intent.putExtra("sender_name", senderName);

		if (messageLines != null) {
			intent.putStringArrayListExtra("notification_lines", messageLines);
		}

		if (instantReplyLines != null) {
			intent.putStringArrayListExtra("instant_reply_lines", instantReplyLines);
		} else {
			intent.putStringArrayListExtra("instant_reply_lines", new ArrayList<String>());
		}

		if (convInfo != null) {
			intent.putExtra("conversation_info", convInfo);
		}

		intent.putExtra("timestamp", timeStamp);

		return intent;
	}

	/**
	 * Passes a null convInfo, so the button reads "view". A non-empty bsm_thread_id makes
	 * createLandingIntent pick landing screen 4.
	 */
	public static Intent createBsmReplyIntent(String senderName, ArrayList<String> messageLines, long timeStamp,
	                                          String threadID, String conversationImage) {
		Intent intent = createReplyIntent(senderName, messageLines, null, timeStamp, null);
		intent.putExtra("bsm_conv_icon", conversationImage);
		intent.putExtra("bsm_thread_id", threadID);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A transparent window background lets the popup's own layout sit over whatever is on
		// screen behind it.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		setContentView(R.layout.instant_reply);

		// initViews must run first, because every later step dereferences the view fields it
		// fills.
		initViews();
		setupListeners();
		registerRequestListener();
		populateFromIntent(getIntent());
		setTitle(null);
	}

	private void initViews() {
		senderName = (TextView) findViewById(R.id.sender_name);
		laterButton = (TextView) findViewById(R.id.later);
		replyButton = (TextView) findViewById(R.id.reply);
		timeStamp = (TextView) findViewById(R.id.time_stamp);
		message1 = (TextView) findViewById(R.id.message1);
		message2 = (TextView) findViewById(R.id.message2);
		message3 = (TextView) findViewById(R.id.message3);
		instantReplyText1 = (TextView) findViewById(R.id.instant_reply_text1);
		instantReplyText2 = (TextView) findViewById(R.id.instant_reply_text2);
		instantReplyText3 = (TextView) findViewById(R.id.instant_reply_text3);
		llMessage1 = (LinearLayout) findViewById(R.id.ll_message1);
		llMessage2 = (LinearLayout) findViewById(R.id.ll_message2);
		llMessage3 = (LinearLayout) findViewById(R.id.ll_message3);

		FontUtils.applyFont(this, senderName, "fonts/Roboto-Regular.ttf");
		FontUtils.applyFont(this, timeStamp, "fonts/Roboto-Regular.ttf");
		FontUtils.applyFont(this, message1, "fonts/Roboto-Regular.ttf");
		FontUtils.applyFont(this, message2, "fonts/Roboto-Regular.ttf");
		FontUtils.applyFont(this, message3, "fonts/Roboto-Regular.ttf");
		FontUtils.applyFont(this, instantReplyText1, "fonts/Roboto-Regular.ttf");
		FontUtils.applyFont(this, instantReplyText2, "fonts/Roboto-Regular.ttf");
		FontUtils.applyFont(this, instantReplyText3, "fonts/Roboto-Regular.ttf");
		FontUtils.applyFont(this, replyButton, "fonts/Roboto-Bold.ttf");
		FontUtils.applyFont(this, laterButton, "fonts/Roboto-Bold.ttf");
	}

	@SuppressLint("NewApi")
	private void setupListeners() {
		clickListener = new ReplyClickListener();
		laterButton.setOnClickListener(clickListener);
		replyButton.setOnClickListener(clickListener);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// With this off, tapping outside does not dismiss the popup. Only the two buttons or
			// request 4007 close it.
			setFinishOnTouchOutside(false);
		}
	}

	/**
	 * Slot i is shown when msgLines has index i with non-empty text. Its reply line is shown only
	 * when it is non-empty and differs from that message. For example, msgLines ["Hi","Ok"] with
	 * replies ["Hi","Sure"] shows "Hi" with no reply line, shows "Ok" above "Sure", and hides slot
	 * 3. If the first line is empty, slot 1 keeps whatever visibility and text it had before.
	 */
	private void showNotificationLines(ArrayList<String> msgLines, ArrayList<String> instantReplyLines) {
		if (msgLines != null) {
			ViewTreeObserver vto = llMessage1.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new LayoutReadyListener(this));
			
			if(!TextUtils.isEmpty(msgLines.get(0))) {
				message1.setVisibility(View.VISIBLE);
				message1.setText(msgLines.get(0));
				applyAttachmentIcon(message1);

				if( instantReplyLines.size() > 0 && !TextUtils.isEmpty(instantReplyLines.get(0)) && !instantReplyLines.get(0).equals(msgLines.get(0))) {
					instantReplyText1.setVisibility(View.VISIBLE);
					instantReplyText1.setText(instantReplyLines.get(0));
				} else
					instantReplyText1.setVisibility(View.GONE);
			}
			// Slots 2 and 3 are hidden outright when their line is absent. A later intent with
			// fewer lines therefore clears what an earlier intent showed.
			if (msgLines.size() > 1 && !TextUtils.isEmpty(msgLines.get(1))) {
				message2.setVisibility(View.VISIBLE);
				message2.setText(msgLines.get(1));
				applyAttachmentIcon(message2);

				if( instantReplyLines.size() > 1 && !TextUtils.isEmpty(instantReplyLines.get(1)) && !instantReplyLines.get(1).equals(msgLines.get(1))) {
					instantReplyText2.setVisibility(View.VISIBLE);
					instantReplyText2.setText(instantReplyLines.get(1));
				} else
					instantReplyText2.setVisibility(View.GONE);
			} else {
				message2.setVisibility(View.GONE);
				instantReplyText2.setVisibility(View.GONE);
			}
			if (msgLines.size() > 2 && !TextUtils.isEmpty(msgLines.get(2))) {
				message3.setVisibility(View.VISIBLE);
				message3.setText(msgLines.get(2));
				applyAttachmentIcon(message3);

				if( instantReplyLines.size() > 2 && !TextUtils.isEmpty(instantReplyLines.get(2)) && !instantReplyLines.get(2).equals(msgLines.get(2)) ) {
					instantReplyText3.setVisibility(View.VISIBLE);
					instantReplyText3.setText(instantReplyLines.get(2));
				} else
					instantReplyText3.setVisibility(View.GONE);
			} else {
				message3.setVisibility(View.GONE);
				instantReplyText3.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Decides from the view's current text, so it must be called after setText. The icon is
	 * cleared in the else branch because the views are reused when onNewIntent fills them again.
	 */
	private void applyAttachmentIcon(TextView messageTextView) {
		if (ContextProviderHolder.attachmentChecker
				.hasAttachment(this, messageTextView.getText().toString())) {
			messageTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.attachment_icon, 0, 0, 0);
		} else {
			messageTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returns false, so no message is ever handled here.
		return false;
	}

	@Override
	public void onRequestCompleted(final RequestResult result, final Message msg) {
		// Request 4007 is the only one acted on, and finishing the popup is the only action taken.
		switch (msg.what) {
		case 4007:
			finish();
			break;
		}
	}

	private void registerRequestListener() {
		// The matching unregister is in onDestroy, which stops callbacks reaching a finished
		// activity.
		EventTracker.getInstance().registerListener(4007, this, Integer.MIN_VALUE);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent matters because populateFromIntent's button label and
		// createLandingIntent both read getIntent(), not the new intent passed in.
		setIntent(intent);
		populateFromIntent(intent);
	}

	private void populateFromIntent(Intent intent) {
		String name = intent.getStringExtra("sender_name");
		senderName.setText(name);
		// A missing timestamp defaults to 0.
		timeStamp.setText(DateFormatter.formatTimestamp(this, intent.getLongExtra("timestamp", 0)));

		ArrayList<String> msgLines = intent.getStringArrayListExtra("notification_lines");
		ArrayList<String> instantReplyLines = intent.getStringArrayListExtra("instant_reply_lines");

		// When notification_lines is absent, the line views keep their layout defaults or their
		// earlier contents.
		if (msgLines != null) {
			showNotificationLines(msgLines, instantReplyLines);
		}

		// This runs on every populate, while stopTracking runs once in onDestroy.
		AnalyticsTracker.getInstance().startTracking("New Text Popup", true);
		// The label comes from getIntent(), which matches the intent parameter only because
		// onNewIntent calls setIntent first.
		replyButton.setText(getString(getIntent().getSerializableExtra("conversation_info") == null ? R.string.view : R.string.reply));
	}

	@Override
	protected void onDestroy() {
		AnalyticsTracker.getInstance().stopTracking("New Text Popup", true);
		EventTracker.getInstance().unregister(this);
		super.onDestroy();
	}

	private class ReplyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.reply:
				startActivity(createLandingIntent());
				finish();
				break;
			case R.id.later:
				finish();
				break;
			}
		}
	}
	
	/**
	 * There are three outcomes. A non-empty bsm_thread_id gives TFSplash with landing screen 4,
	 * the sender as title and the thread id. Otherwise, if conversation_info is present, the
	 * splash intent is thrown away and replaced by a group or one-to-one chat intent from
	 * chatIntentFactory, so landing_screen 1 does not carry over. If neither applies, the result
	 * is TFSplash with landing screen 1.
	 */
	private Intent createLandingIntent() {
		Intent intent = new Intent(TFApplication.getInstance().getApplicationContext(),TFSplash.class);

		boolean isBsm = !TextUtils.isEmpty(getIntent().getStringExtra("bsm_thread_id"));
		if (isBsm) {
			intent.putExtra("landing_screen", 4);
			intent.putExtra("key_title", getIntent().getStringExtra("sender_name"));
			intent.putExtra("key_thread_id", getIntent().getStringExtra("bsm_thread_id"));
		} else {
			intent.putExtra("landing_screen", 1);
			ConversationInfo convInfo = (ConversationInfo)getIntent().getSerializableExtra("conversation_info");
			if (convInfo != null) {
				// The group branch passes the address id and member string. The one-to-one branch
				// passes the address type and native contact id instead.
				if (convInfo.isGroupConversation()) {
					intent = ContextProviderHolder.chatIntentFactory.buildGroupIntent(
							TFApplication.getInstance().getApplicationContext(),
							false,
							convInfo.getAddress(),
							convInfo.getAddressId(),
							convInfo.getDisplayNameOrAddress(),
							convInfo.getImageUri(),
							convInfo.getMembersString(),
							null,
							-1L,
							null,
							null,
							convInfo.isGroupActive()
					);
				} else {
					intent = ContextProviderHolder.chatIntentFactory.buildIntent(
							TFApplication.getInstance().getApplicationContext(),
							false,
							convInfo.getAddress(),
							convInfo.getAddressType(),
							convInfo.getDisplayNameOrAddress(),
							convInfo.getImageUri(),
							convInfo.getNativeContactId(),
							-1L,
							null,
							null,
							false
					);
				}
			}
		}

		// These apply to whichever intent was chosen. setFlags overwrites any flags the factory
		// intent already carried, leaving only CLEAR_TOP.
		intent.putExtra("from_notification", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

}
