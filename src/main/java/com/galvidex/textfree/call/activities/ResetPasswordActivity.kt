package com.galvidex.textfree.call.activities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galvidex.textfree.call.R

/**
 * Password reset of an account found by its log-in id: tells where the reset link goes.
 */
class ResetPasswordActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val email = intent.getStringExtra("email_address")
        setContentView(TextView(this).apply {
            id = R.id.reset_password_message
            text = getString(R.string.reset_password_message, email.orEmpty())
        })
    }
}
