package common;

import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import com.galvidex.textfree.call.activities.ConversationActivity;
import com.galvidex.textfree.call.fragments.ConversationFragment;

/**
 * What the older screens take from the app: whether a message line is an attachment, and the intents that open a
 * conversation.
 */
public final class ContextProviderHolder {

    /** A line that names a picture, video or audio file is an attachment. */
    public static AttachmentChecker attachmentChecker = (context, line) -> {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(line));
        return type != null && (type.startsWith("image/") || type.startsWith("video/") || type.startsWith("audio/"));
    };

    public static ChatIntentFactory chatIntentFactory = new ChatIntentFactory();

    private ContextProviderHolder() {
    }

    public interface AttachmentChecker {
        boolean hasAttachment(Context context, String line);
    }

    /** Opens the conversation screen on a one-to-one conversation or on a group. */
    public static class ChatIntentFactory {

        public Intent buildIntent(Context context, boolean newConversation, String address, int addressType,
                                  String displayName, String imageUri, long nativeContactId, long threadId,
                                  String draft, String sharedText, boolean fromContacts) {
            return new Intent(context, ConversationActivity.class)
                    .putExtra(ConversationFragment.KEY_ADDRESS, address)
                    .putExtra(ConversationFragment.KEY_DISPLAY_NAME, displayName);
        }

        public Intent buildGroupIntent(Context context, boolean newConversation, String address, long groupId,
                                       String displayName, String imageUri, String members, String draft, long threadId,
                                       String sharedText, String mediaPath, boolean groupActive) {
            return new Intent(context, ConversationActivity.class)
                    .putExtra(ConversationFragment.KEY_GROUP_ID, groupId)
                    .putExtra(ConversationFragment.KEY_DISPLAY_NAME, displayName);
        }
    }
}
