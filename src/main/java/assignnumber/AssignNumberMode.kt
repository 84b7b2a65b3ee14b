package assignnumber

/**
 * Why the user is picking a number: a new account being registered, or a logged-in account that has
 * no number assigned. Passed between the number-picking screens as an intent extra.
 */
enum class AssignNumberMode {
    REGISTRATION,
    NO_ASSIGNED_NUMBER
}
