package receivers

import app.receiver.ScopedInjectionReceiver

/**
 * The app's receivers that are injected: `onReceive` injects the subclass's fields from a scope of its own under the
 * application scope (`ScopedInjectionReceiver`), so a subclass calls it before it reads them.
 */
abstract class PingerBroadcastReceiver : ScopedInjectionReceiver()
