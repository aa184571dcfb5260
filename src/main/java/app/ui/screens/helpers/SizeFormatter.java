package app.ui.screens.helpers;

import java.text.DecimalFormat;

/**
 * Turns a byte count given as a decimal string into a size such as "1.5 MB".
 */
public class SizeFormatter {
    public static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String format(String bytes) {
        double size = Long.parseLong(bytes);
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("#,##0.#").format(size) + " " + UNITS[unit];
    }
}
