/*
 * An immutable language and country pair. Commons.setLanguage passes it to Locale's two-argument
 * constructor.
 */
package com.jalvinex.settings;

public class LanguageCountry {
	private final String mLanguage;
	private final String mCountry;

	public LanguageCountry(String language, String country) {
		mLanguage = language;
		mCountry = country;
	}

	public String getLanguage() {
		return mLanguage;
	}

	public String getCountry() {
		return mCountry;
	}
}
