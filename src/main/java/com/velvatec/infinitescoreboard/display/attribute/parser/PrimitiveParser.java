/*
 * Supplies one string parser for each basic value type and for String. The static block finds them
 * by reflection: each nested class that implements DefaultParser is instantiated once and added to
 * PARSERS, and any that cannot be created is reported and left out. StringParser reads this list
 * to build its lookup by type.
 */
package com.velvatec.infinitescoreboard.display.attribute.parser;

import java.util.ArrayList;
import java.util.List;

public class PrimitiveParser {
	/**
	 * The order follows getDeclaredClasses, which is unspecified; getParsers hands out this same
	 * mutable list.
	 */
	private static final List<DefaultParser<?>> PARSERS = new ArrayList<>();
	/**
	 * Filled in with the rejected input and then the type name.
	 */
	private static final String MESSAGE = "%s is not parsable to a %s!";

	static {
		for(Class<?> c : PrimitiveParser.class.getDeclaredClasses()) {
			if(DefaultParser.class.isAssignableFrom(c)) {
				try {
					PARSERS.add((DefaultParser<?>) c.newInstance());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static List<DefaultParser<?>> getParsers() {
		return PARSERS;
	}

	static class BooleanTypeParser implements DefaultParser<Boolean> {
		public Boolean parse(String bool) {
			// Accepts only true or false, in any case and with surrounding whitespace; anything
			// else, such as "yes", throws.
			String value = bool.trim().toLowerCase();
			if(value.equalsIgnoreCase("true")) {
				return Boolean.TRUE;
			} else if(value.equalsIgnoreCase("false")) {
				return Boolean.FALSE;
			} else throw new IllegalArgumentException(String.format(MESSAGE, bool, "boolean"));
		}

		public Class<Boolean> getParsedType() {
			return Boolean.class;
		}
	}

	static class ByteTypeParser implements DefaultParser<Byte> {
		/**
		 * Non-numeric or out-of-range input throws NumberFormatException; for example, "200" fails
		 * for a byte.
		 */
		public Byte parse(String byteDef) {
			return Byte.valueOf(byteDef.trim());
		}

		public Class<Byte> getParsedType() {
			return Byte.class;
		}
	}

	static class IntegerTypeParser implements DefaultParser<Integer> {

		public Integer parse(String number) {
			return Integer.valueOf(number.trim());
		}

		public Class<Integer> getParsedType() {
			return Integer.class;
		}
	}

	static class LongTypeParser implements DefaultParser<Long> {

		public Long parse(String number) {
			return Long.valueOf(number.trim());
		}

		public Class<Long> getParsedType() {
			return Long.class;
		}
	}

	static class ShortTypeParser implements DefaultParser<Short> {

		public Short parse(String number) {
			return Short.valueOf(number.trim());
		}

		public Class<Short> getParsedType() {
			return Short.class;
		}
	}

	static class FloatTypeParser implements DefaultParser<Float> {

		public Float parse(String number) {
			// Float.valueOf ignores surrounding whitespace itself, so no trim is needed.
			return Float.valueOf(number);
		}

		public Class<Float> getParsedType() {
			return Float.class;
		}
	}

	static class DoubleTypeParser implements DefaultParser<Double> {

		public Double parse(String number) {
			return Double.valueOf(number);
		}

		public Class<Double> getParsedType() {
			return Double.class;
		}
	}

	static class StringTypeParser implements DefaultParser<String> {
		public String parse(String string) {
			return string; // Strings are returned unchanged
		}

		public Class<String> getParsedType() {
			return String.class;
		}
	}
}
