/*
 * Shows a prompt with the e-mail address and a send button. A tap disables the button and posts an
 * empty-body request to the server's passwordReset path for the account id. The request runs on
 * the IO dispatcher inside lifecycleScope. Its result, handled back on the main thread, sets the
 * message text and the button's enabled state.
 */
package com.galvidex.textfree.call.activities

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.galvidex.common.config.PingerNetworkConfig
import com.galvidex.textfree.call.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Password reset of the account found by its log-in id ("accountId"): asks the server to send the
 * reset link to the account's e-mail address ("email_address").
 */
class ResetPasswordActivity : AppCompatActivity() {

    private lateinit var message: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing accountId extra gives 0, which still goes into the request path. A missing
        // email becomes the empty string in the texts.
        val accountId = intent.getLongExtra("accountId", 0L)
        val email = intent.getStringExtra("email_address").orEmpty()
        message = TextView(this).apply {
            id = R.id.reset_password_message
            text = getString(R.string.reset_password_prompt, email)
        }
        val send = Button(this).apply {
            id = R.id.reset_password_send
            setText(R.string.reset_password_send)
            setOnClickListener {
                // Disabling the button before the request keeps repeated taps from sending another
                // reset while one is pending.
                isEnabled = false
                sendResetLink(accountId, email)
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(message)
            addView(send)
        })
    }

    /**
     * lifecycleScope cancels this coroutine when the activity is destroyed, so the view updates
     * below are skipped for a destroyed screen.
     */
    private fun sendResetLink(accountId: Long, email: String) = lifecycleScope.launch {
        val sent = withContext(Dispatchers.IO) {
            val request = Request.Builder()
                .url(PingerNetworkConfig().serverUrl + "/1.0/account/$accountId/passwordReset")
                .post(ByteArray(0).toRequestBody())
                .build()
            try {
                // Only a 2xx response counts as sent. use closes the response, and an IOException,
                // such as having no network, becomes false instead of failing the coroutine.
                OkHttpClient().newCall(request).execute().use { it.isSuccessful }
            } catch (e: java.io.IOException) {
                false
            }
        }
        message.text = if (sent) getString(R.string.reset_password_message, email) else getString(R.string.generic_error)
        // After a success the button stays disabled. After a failure it is enabled again, so the
        // user can retry.
        findViewById<Button>(R.id.reset_password_send).isEnabled = !sent
    }
}
