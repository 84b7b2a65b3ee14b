package com.galvidex.textfree.call.beans;

/**
 * An item of a manage-items list: its id, the name it shows, and whether it is the one in use.
 */
public interface GreetingItem {

    String getId();

    String getName();

    boolean isDefault();
}
