package htmlaction

/**
 * The actions of an HTML in-app message that its listener hands on.
 */
enum class HtmlActionType {
    ON_CLOSE_CLICKED,
    ON_CUSTOM_EVENT_FIRED,
    ON_OTHER_URL_ACTION
}
