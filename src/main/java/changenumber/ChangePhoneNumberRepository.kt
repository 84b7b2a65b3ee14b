package changenumber

/**
 * Changing the account's phone number. No class of the first commit asks for it yet (whether the number may change
 * is asked by `changenumber/domain/usecases/GetChangePhoneNumberState`).
 */
interface ChangePhoneNumberRepository
