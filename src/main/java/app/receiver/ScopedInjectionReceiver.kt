/*
 * Injects dependencies on every broadcast from a scope named after the runtime class, nested under
 * the application scope; subclasses must call super.onReceive first.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import toothpick.Toothpick

abstract class ScopedInjectionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Toothpick.inject(
            this,
            Toothpick.openScopes(context.applicationContext, javaClass.name)
        )
    }
}
