package analytics

/**
 * Names of the analytics events the app logs.
 */
object AnalyticsEventNames {
    const val RATE_POPUP_SHOWN = "Rate_Popup_Shown"
    const val FIVE_STARS_RATE_APP_CLICKED = "Five_Stars_Rate_App_Clicked"
    const val FIVE_STARS_NO_THANKS_CLICKED = "Five_Stars_No_Thanks_Clicked"
    const val lowRatingContactSupport = "Low_Rating_Contact_Support"
    const val midRatingSendFeedback = "Mid_Rating_Send_Feedback"
    const val highRatingRateApp = "High_Rating_Rate_App"

    object Events {
        const val CUSTOM_HTML_CLOSE_CLICKED = "Custom_HTML_Close_Clicked"
    }
}
