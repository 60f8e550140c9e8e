package com.jalmevo.unitconverter.data.units;

import com.jalmevo.unitconverter.data.UnitSystem;

import java.math.BigDecimal;

/**
 * A currency, precious metal or coin; flag is its drawable, 0 for the metals.
 */
public class Currency extends Unit {

	private final int flag;

	public Currency(BigDecimal ratio, String symbol, String text, UnitSystem unitSystem, int flag) {
		super(ratio, symbol, text, unitSystem);
		this.flag = flag;
	}

	public boolean isCrypto() {
		return getUnitSystem() == UnitSystem.CRYPTO;
	}

	public int getFlag() {
		return flag;
	}
}
