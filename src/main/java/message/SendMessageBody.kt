package message

import com.galvidex.pingerrestrequest.message.model.SendMessageRecipient

/** A message to send: its recipients, sender, text and uploaded media url. */
class SendMessageBody(val to: Array<SendMessageRecipient>, val from: String?, val text: String?, val mediaUrl: String?)
