package com.galvidex.textfree.call.net.requests.account

import com.galvidex.common.app.PingerApplication
import com.galvidex.common.bean.FlavorProfile
import com.galvidex.textfree.call.beans.CustomReply
import com.galvidex.textfree.call.util.helpers.OutOfOfficeHelper
import org.json.JSONObject
import toothpick.Toothpick

/**
 * Sends an auto reply to the server (POST /1.0/account/settings, under `autoReplyToTexts` for a reply in call mode,
 * see [CustomReply], else `autoReplyToCalls`), which keeps it for the account, or, to [delete] it, none. Once the
 * server took it, the device keeps it too ([OutOfOfficeHelper]), and a reply to texts turns the profile's auto reply to
 * texts on (off, deleted). The listeners of 2186 hear the outcome.
 */
class AutoReplyUpdateRequest @JvmOverloads constructor(private val reply: CustomReply, private val delete: Boolean = false) :
    AccountSettingsRequest(
        REQUEST_ID,
        JSONObject().put(if (reply.isCallMode) "autoReplyToTexts" else "autoReplyToCalls", if (delete) JSONObject.NULL else reply.toJson())
    ) {

    override fun execute(): Any {
        val settings = super.execute()
        val scope = Toothpick.openScope(PingerApplication.getInstance())
        val outOfOfficeHelper = scope.getInstance(OutOfOfficeHelper::class.java)
        if (delete) outOfOfficeHelper.removeReply(reply.isCallMode) else outOfOfficeHelper.saveReply(reply)
        if (reply.isCallMode) scope.getInstance(FlavorProfile::class.java).isAutoReplyEnabled = !delete
        return settings
    }

    private companion object {
        const val REQUEST_ID = 2186
    }
}
