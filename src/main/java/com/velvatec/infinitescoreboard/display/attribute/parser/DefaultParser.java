/*
 * Turns a string into a value of one type and names that type's class.
 */
package com.velvatec.infinitescoreboard.display.attribute.parser;

public interface DefaultParser<T> {

    T parse(String s);
    Class<T> getParsedType();
}
