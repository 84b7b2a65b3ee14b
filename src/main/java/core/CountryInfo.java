package core;

/**
 * A country the user can pick: its two-letter ISO code, its name in the user's language and its dialling code.
 */
public final class CountryInfo {

    private final String isoCode;
    private final String name;
    private final String dialCode;
    private final boolean numbersAvailable;

    public CountryInfo(String isoCode, String name, String dialCode, boolean numbersAvailable) {
        this.isoCode = isoCode;
        this.name = name;
        this.dialCode = dialCode;
        this.numbersAvailable = numbersAvailable;
    }

    /** The two-letter ISO code, the form in which the app stores the selected country. */
    public String getCountryCode() {
        return isoCode;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public String getName() {
        return name;
    }

    public String getDialCode() {
        return dialCode;
    }

    /** Whether the app gives out phone numbers of this country. */
    public boolean isNumbersAvailable() {
        return numbersAvailable;
    }

    @Override
    public String toString() {
        return name + " (+" + dialCode + ")";
    }
}
