package core;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The countries that phone numbers can be dialled in (the regions libphonenumber knows), by name in the user's
 * language. The app gives out numbers of the United States only.
 */
public final class CountryRepository {

    private static final String NUMBERS_COUNTRY = "US";

    private static CountryRepository instance;

    private final List<CountryInfo> countries = new ArrayList<>();

    private CountryRepository() {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        for (String region : util.getSupportedRegions()) {
            countries.add(new CountryInfo(region, new Locale("", region).getDisplayCountry(),
                    String.valueOf(util.getCountryCodeForRegion(region)), NUMBERS_COUNTRY.equals(region)));
        }
        Collections.sort(countries, (first, second) -> first.getName().compareToIgnoreCase(second.getName()));
    }

    public static synchronized CountryRepository getInstance() {
        if (instance == null) {
            instance = new CountryRepository();
        }
        return instance;
    }

    public List<CountryInfo> getCountries() {
        return countries;
    }
}
