/*
 * Constant event name strings, each spelled as capitalised words joined by underscores.
 */
package analytics

/**
 * Names of the analytics events the app logs.
 */
object AnalyticsEventNames {
    const val RATE_POPUP_SHOWN = "Rate_Popup_Shown"
    const val FIVE_STARS_RATE_APP_CLICKED = "Five_Stars_Rate_App_Clicked"
    const val FIVE_STARS_NO_THANKS_CLICKED = "Five_Stars_No_Thanks_Clicked"
    /**
     * These three are named in camelCase, unlike the rest, but their values follow the same
     * spelling.
     */
    const val lowRatingContactSupport = "Low_Rating_Contact_Support"
    const val midRatingSendFeedback = "Mid_Rating_Send_Feedback"
    const val highRatingRateApp = "High_Rating_Rate_App"

    /**
     * Nested objects group further names, which callers write as
     * AnalyticsEventNames.BrazeEvents.X.
     */
    object BrazeEvents {
        const val PURCHASE_ABORTED_ONBOARDING_CLIENT = "Purchase_Aborted_Onboarding_Client"
        const val PURCHASE_FAILED_ONBOARDING_CLIENT = "Purchase_Failed_Onboarding_Client"
        const val PURCHASE_SUCCESSFUL_ONBOARDING_CLIENT = "Purchase_Successful_Onboarding_Client"
    }

    object Events {
        const val CUSTOM_HTML_CLOSE_CLICKED = "Custom_HTML_Close_Clicked"
    }
}
