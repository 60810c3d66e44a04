/*
 * Helpers used across the app: one starts the permanent service by explicit intent with an int
 * start type carried as an extra, and the other switches a context's resources to a chosen
 * language and country.
 */
package com.jalvinex.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.jalvinex.service.PermanentService;
import com.jalvinex.settings.LanguageCountry;

import java.util.Locale;

public class Commons {
	public static final String EXTRA_START_TYPE = "start_type";

	public static void startPermanentService(Context context, int startType) {
		Intent intent = new Intent(context, PermanentService.class);
		intent.putExtra(EXTRA_START_TYPE, startType);
		context.startService(intent);
	}

	/**
	 * Makes the language and country the locale of the context's resources.
	 */
	public static void setLanguage(LanguageCountry langCountry, Context context) {
		Resources res = context.getResources();
		// The live configuration is copied first, so only updateConfiguration changes what the
		// resources use.
		Configuration config = new Configuration(res.getConfiguration());
		config.locale = new Locale(langCountry.getLanguage(), langCountry.getCountry());
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
}
