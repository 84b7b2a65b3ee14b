// Stand-in: the support-chat SDK's kinds of button banner (the SDK is not served); the app's files name the type
// and none of its values.
package zendesk.ui.android.common.buttonbanner

enum class ViewType
