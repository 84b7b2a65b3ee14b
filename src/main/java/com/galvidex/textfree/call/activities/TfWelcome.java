/*
 * Makes the sign-up button open the assign-number screen, tagged with the ASSIGN_NUMBER key,
 * instead of CreateAccount.
 */
package com.galvidex.textfree.call.activities;

import android.content.Intent;

import com.galvidex.textfree.call.activities.base.AssignNumber;

import shared.ActivityKey;

public class TfWelcome extends Welcome {

    @Override
    protected Intent createNextIntent() {
        Intent intent = new Intent(this, AssignNumber.class);
        ActivityKey.ASSIGN_NUMBER.infest(intent);
        return intent;
    }

}
