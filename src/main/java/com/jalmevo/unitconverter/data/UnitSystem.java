/*
 * Describes each unit system or currency region by its string resource and a flag that tells which
 * group it belongs to. getUnitSystems filters values() by that flag and keeps declaration order.
 * The two string helpers turn either group into localized names through the activity's resources.
 */
package com.jalmevo.unitconverter.data;

import com.jalmevo.unitconverter.R;
import com.jalmevo.unitconverter.UnitConverterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The unit systems of the physical units and the regions of the currencies. The activity's
 * selection arrays follow getUnitSystems(false) and getUnitSystems(true) position for position.
 */
public enum UnitSystem {

	/**
	 * Declaration order fixes positions within each group: METRIC is index 0 of the systems, and
	 * CRYPTO is the last of the regions.
	 */
	METRIC(R.string.metric_text, false), IMPERIAL(R.string.imperial_text, false), OTHER(R.string.other_text, false),
	EUROPE(R.string.europe_text, true), AMERICA(R.string.america_text, true), ASIA(R.string.asia_text, true),
	AFRICA(R.string.africa_text, true), AUSTRALIA(R.string.australia_text, true), METAL(R.string.metal_text, true),
	CRYPTO(R.string.crypto_text, true);

	private final int textId;
	private final boolean currencyRegion;

	UnitSystem(int textId, boolean currencyRegion) {
		this.textId = textId;
		this.currencyRegion = currencyRegion;
	}

	public static List<UnitSystem> getUnitSystems(boolean currencyRegions) {
		List<UnitSystem> systems = new ArrayList<UnitSystem>();
		for (UnitSystem system : values()) {
			if (system.currencyRegion == currencyRegions) {
				systems.add(system);
			}
		}
		return systems;
	}

	public static String[] getUnitSystemStringValues() {
		return getStringValues(getUnitSystems(false));
	}

	public static String[] getCurrencyRegionStringValues() {
		return getStringValues(getUnitSystems(true));
	}

	/**
	 * Needs UnitConverterActivity.getInstance() to be set, since each name is read from its
	 * resources; the array keeps the list's order.
	 */
	private static String[] getStringValues(List<UnitSystem> systems) {
		String[] texts = new String[systems.size()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = UnitConverterActivity.getInstance().getResources().getString(systems.get(i).textId);
		}
		return texts;
	}
}
