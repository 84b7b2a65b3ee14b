/*
 * Runs the e-mail sign-up form. The view model's LiveData drive the e-mail error, the error text
 * and the exit once the account exists, and the button hands both fields to createAccount.
 */
package com.galvidex.textfree.call.registration.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.galvidex.base.viewmodel.ViewModelFactory
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.activities.TFSplash
import com.galvidex.textfree.call.activities.base.TFActivity
import com.galvidex.textfree.call.registration.presentation.CreateAccountWithEmailViewModel

/**
 * Creates the account of the number just picked, with an e-mail and a password. Once it is made the app starts
 * over, now logged in.
 */
class CreateAccountWithEmail : TFActivity() {

    private lateinit var viewModel: CreateAccountWithEmailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.create_account_with_email)

        val emailInput = findViewById<EditText>(R.id.et_email)
        val passwordInput = findViewById<EditText>(R.id.et_password)
        val errorView = findViewById<TextView>(R.id.tv_create_account_error)

        viewModel = ViewModelProvider(this, ViewModelFactory(application))[CreateAccountWithEmailViewModel::class.java]
        // A null value clears the field's error.
        viewModel.getEmailError().observe(this) { emailInput.error = it }
        // A null dialog clears the error text.
        viewModel.getErrorDialog().observe(this) { errorView.text = it?.body }
        viewModel.getAccountCreated().observe(this) {
            // NEW_TASK with CLEAR_TASK empties the task, so Back cannot return to the sign-up
            // screens once logged in.
            startActivity(Intent(this, TFSplash::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finish()
        }
        findViewById<Button>(R.id.btn_create_account).setOnClickListener {
            // The fields are read as typed at click time; nothing is checked here before the view
            // model gets them.
            viewModel.createAccount(emailInput.text.toString(), passwordInput.text.toString())
        }
    }

    override fun ensureLoggedInAndNavigateIfNot() {
        // The account is being made: nobody is logged in yet.
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, CreateAccountWithEmail::class.java)
    }
}
