/*
 * Removes every character listed in nonChar from both ends of a string, first advancing past
 * leading matches and then backing off trailing ones.
 */
package app.text;

import java.util.regex.Pattern;

public class StringTrimmer {

    static {
        Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
    }


    public static String stripChars(String value, String nonChar) {

        if (value == null
                || value.isEmpty()) {
            return value;
        }

        int len = (value == null) ? 0 : value.length();
        int start = 0;
        // Example: value "--ab-" with nonChar "-" stops at start 2, giving "ab-"; the trailing
        // loop below then cuts it to "ab".
        while ((start != len) && (nonChar.indexOf(value.charAt(start)) != -1)) {
            start++;
        }
        value = value.substring(start);

        len = (value == null) ? 0 : value.length();
        while ((len != 0) && (nonChar.indexOf(value.charAt(len - 1)) != -1)) {
            len--;
        }
        value = value.substring(0, len);

        return value;
    }
}
