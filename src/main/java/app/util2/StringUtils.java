package app.util2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * String utilities.
 */
public final class StringUtils {
    /**
     * Check if a String is empty or null.
     *
     * @param str The string to test.
     * @return True if null or empty
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Parse a string representation of a map.  It must be in
     * this format. key:val,key2:val2
     * @param str The string to parse.
     * @param name The name of the property that we are parsing
     * @return A populated map
     * @throws IllegalArgumentException If the entry is malformed
     */
    public static Map<String, String> parseMap(final String str, final String name) {
        if (isEmpty(str)) {
            return Collections.emptyMap();
        }
        // split drops trailing empty items, so "a:b," yields one entry, while "a:b,,c:d" throws on
        // the empty middle item.
        String[] items = str.split(",");

        Map<String, String> ret = new LinkedHashMap<>();
        for (String item : items) {
            String[] parts = item.split(":");
            // Keys and values may not contain ':'; "a:b:c" splits into three parts and is
            // rejected. Nothing is trimmed.
            if (parts.length != 2) {
                throw new IllegalArgumentException("Invalid " + name + " entry: " + item);
            }
            // A repeated key keeps its first position but takes the later value.
            ret.put(parts[0], parts[1]);
        }
        return ret;
    }

    public static Integer parseInteger(final String str, final Integer def) {
        if (isEmpty(str)) {
            return def;
        }
        // Non-numeric text throws NumberFormatException rather than returning the default.
        return Integer.parseInt(str);
    }

    public static Long parseLong(final String str, final Long def) {
        if (isEmpty(str)) {
            return def;
        }
        return Long.parseLong(str);
    }

    /**
     * Returns false instead of throwing once the JVM is shutting down; any other
     * IllegalStateException is rethrown.
     */
    public static boolean removeShutdownHook(Thread shutdownHook) {
        try {
            return Runtime.getRuntime().removeShutdownHook(shutdownHook);
        } catch(IllegalStateException ex) {
            // runtime shutting down
            if(ex.getMessage().equals("Shutdown in progress")) {
                return false;
            } else {
                throw ex;
            }
        }
    }

    public static String truncate(String str, int maxLength) {
        if(str == null) return null;
        // The result is exactly maxLength long, e.g. "abcdefghij" with 8 gives "abcde...". A
        // maxLength below 3 throws.
        return str.length() > maxLength ? str.substring(0, maxLength-3) + "..." : str;
    }
}
