package com.jalmevo.unitconverter.data;

import com.jalmevo.unitconverter.R;
import com.jalmevo.unitconverter.UnitConverterActivity;

/**
 * The unit categories, in the order of the categories dialog. toString() gives the name that
 * onStop saves and getIndex reads back.
 */
public enum UnitCategory {

	CURRENCY(R.string.currency_text), GOLD(R.string.gold_text), LENGTH(R.string.length_text),
	AREA(R.string.area_text), TEMPERATURE(R.string.temperature_text), SPEED(R.string.speed_text),
	DENSITY(R.string.density_text), FORCE(R.string.force_text), ENERGY(R.string.energy_text),
	POWER(R.string.power_text), TORQUE(R.string.torque_text), PRESSURE(R.string.pressure_text),
	ANGLE(R.string.angle_text), INFORMATION(R.string.information_text), TIME(R.string.time_text),
	VOLUME(R.string.volume_text), WEIGHT(R.string.weight_text), VOLUMETRIC_FLOW(R.string.volumetricFlow_text);

	private final int textId;

	UnitCategory(int textId) {
		this.textId = textId;
	}

	public String getText() {
		return UnitConverterActivity.getInstance().getResources().getString(textId);
	}

	public static UnitCategory[] getValues() {
		return values();
	}

	/**
	 * The categories' shown names when localized is true, else their saved names.
	 */
	public static CharSequence[] getStringValues(boolean localized) {
		CharSequence[] texts = new CharSequence[values().length];
		for (UnitCategory category : values()) {
			texts[category.ordinal()] = localized ? category.getText() : category.toString();
		}
		return texts;
	}

	/**
	 * The index of the category saved under this name; the last category for an empty or
	 * unknown name.
	 */
	public static int getIndex(String name) {
		for (UnitCategory category : values()) {
			if (category.toString().equals(name)) {
				return category.ordinal();
			}
		}
		return values().length - 1;
	}
}
