package login

import android.content.Context
import android.content.Intent
import com.galvidex.textfree.call.login.view.TextfreeLogin
import javax.inject.Inject

/**
 * The intent that opens the login screen; [showPasswordManagerLogin] offers the log-in saved in
 * the password manager first.
 */
class LoginIntentFactory @Inject constructor() {

    @JvmOverloads
    fun create(context: Context, showPasswordManagerLogin: Boolean = true, fromLogout: Boolean = false): Intent =
        Intent(context, TextfreeLogin::class.java)
            .putExtra("show_password_manager_login", showPasswordManagerLogin)
            .putExtra("from_logout", fromLogout)
}
