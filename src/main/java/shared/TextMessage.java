/*
 * A serializable holder for one conversation_item row. Id and timestamp are fixed at construction,
 * while the server id, the sync and message states and the error code and message can be changed
 * through setters. GroupMemberStore.storeMessages later writes those changeable fields back to the
 * row whose _id matches the id.
 */
package shared;

import java.io.Serializable;

/**
 * A text message of a conversation (a row of conversation_item) as the older code hands it around.
 */
public class TextMessage implements Serializable {

    private long id;
    private String serverExternalId;
    private long timestamp;
    /**
     * Sync state, message state and error code start at 0, and the error message starts as null. A
     * message that is stored without calling the setters writes these defaults into its row.
     */
    private byte syncState;
    private byte messageState;
    private int errorCode;
    private String errorMessage;

    public TextMessage(long id, String serverExternalId, long timestamp) {
        this.id = id;
        this.serverExternalId = serverExternalId;
        this.timestamp = timestamp;
    }

    public long getId() {
        return id;
    }

    public String getServerExternalId() {
        return serverExternalId;
    }

    public void setServerExternalId(String serverExternalId) {
        this.serverExternalId = serverExternalId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public byte getSyncState() {
        return syncState;
    }

    public void setSyncState(byte syncState) {
        this.syncState = syncState;
    }

    public byte getMessageState() {
        return messageState;
    }

    public void setMessageState(byte messageState) {
        this.messageState = messageState;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
