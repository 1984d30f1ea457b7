/*
 * Joins the parts in order, with the separator between each pair.
 */
package com.velvatec.infinitescoreboard.util;

import java.util.List;

public class Strings {

    public static String join(List<String> parts, String separator) {
        return String.join(separator, parts);
    }
}
