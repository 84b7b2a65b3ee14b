// Stand-in: the app's Firebase Remote Config values. Remote Config is not served here, so the app
// always runs with the default configuration.
package remoteconfig

class FirebaseConfig {
    companion object {
        fun createDefault() = FirebaseConfig()
    }
}
