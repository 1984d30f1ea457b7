/*
 * Precompiles the case-insensitive regexes used to find tags, attributes and percent-delimited
 * placeholders, and hands out matchers for a subject string.
 */
package com.velvatec.infinitescoreboard.enums;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum PatternType {
    /**
     * The backreference forces the closing name to match the opening one: <scroll
     * width=10>Hi</scroll> gives groups scroll, " width=10" and Hi.
     */
    TAG("<(\\S+?)(.*?)>(.*?)</\\1>", Pattern.CASE_INSENSITIVE),
    ATTRIBUTE("([\\w:\\-]+)(\\s*=\\s*(\"(.*?)\"|'(.*?)'|([^ ]*))|(\\s+|\\z))", Pattern.CASE_INSENSITIVE),
    PLACEHOLDER("[%]([^%]+)[%]", Pattern.CASE_INSENSITIVE),
    ;

    private Pattern pattern;

    PatternType(String pattern, int flags) {
        this.pattern = Pattern.compile(pattern, flags);
    }

    public Matcher getMatcher(String subject) {
        return pattern.matcher(subject);
    }
}
