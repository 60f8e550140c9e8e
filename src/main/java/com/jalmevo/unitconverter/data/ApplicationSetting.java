package com.jalmevo.unitconverter.data;

import com.jalmevo.unitconverter.R;
import com.jalmevo.unitconverter.UnitConverterActivity;

/**
 * The entries of the settings dialog: the three unit orders, of which one is chosen, and last
 * the switch that shows the units' symbols.
 */
public enum ApplicationSetting {

	BY_NAME(R.string.byName_text), BY_SYMBOL(R.string.bySymbol_text), BY_SIZE(R.string.bySize_text),
	SHOW_SYMBOL(R.string.showSymbol_text);

	private final int textId;

	ApplicationSetting(int textId) {
		this.textId = textId;
	}

	public static String[] getStringValues() {
		String[] texts = new String[values().length];
		for (ApplicationSetting setting : values()) {
			texts[setting.ordinal()] = UnitConverterActivity.getInstance().getResources().getString(setting.textId);
		}
		return texts;
	}
}
