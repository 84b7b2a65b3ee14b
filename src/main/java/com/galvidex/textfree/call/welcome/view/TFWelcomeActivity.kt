package com.galvidex.textfree.call.welcome.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galvidex.textfree.call.R

/**
 * Welcome screen of a user who is not logged in: "Log in" and "Sign up".
 */
class TFWelcomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tf_welcome)
    }
}
