package com.jalmevo.unitconverter.data.units;

import com.jalmevo.unitconverter.data.UnitSystem;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * A unit of one category: ratio is the size of one unit in the category's base unit, offset
 * the unit's value at the base unit's zero (32 for °F against °C).
 */
public class Unit {

	private BigDecimal ratio;
	private final BigDecimal offset;
	private final String symbol;
	private final String text;
	private final UnitSystem unitSystem;

	public Unit(BigDecimal ratio, String symbol, String text, UnitSystem unitSystem) {
		this(ratio, BigDecimal.ZERO, symbol, text, unitSystem);
	}

	public Unit(BigDecimal ratio, BigDecimal offset, String symbol, String text, UnitSystem unitSystem) {
		this.ratio = ratio;
		this.offset = offset;
		this.symbol = symbol;
		this.text = text;
		this.unitSystem = unitSystem;
	}

	/**
	 * Converts a value of this unit to the target unit through the base unit.
	 */
	public BigDecimal convertTo(BigDecimal value, Unit target) {
		BigDecimal base = value.subtract(offset).multiply(ratio);
		return base.divide(target.ratio, MathContext.DECIMAL128).add(target.offset);
	}

	public BigDecimal getRatio() {
		return ratio;
	}

	public void setRatio(BigDecimal ratio) {
		this.ratio = ratio;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getText() {
		return text;
	}

	public UnitSystem getUnitSystem() {
		return unitSystem;
	}

	@Override
	public boolean equals(Object other) {
		return (other instanceof Unit) && symbol.equals(((Unit) other).symbol);
	}

	@Override
	public int hashCode() {
		return symbol.hashCode();
	}
}
