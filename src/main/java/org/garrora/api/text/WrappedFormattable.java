package org.garrora.api.text;

import java.util.Formattable;
import java.util.FormattableFlags;
import java.util.Formatter;

/**
 * Formats as its primary name, or as its alternate name with the '#' flag; width, precision,
 * '-' and upper case apply as to a string.
 */
public interface WrappedFormattable extends Formattable {
    String getPrimaryName();

    String getAlternateName();

    @Override
    default void formatTo(Formatter formatter, int flags, int width, int precision) {
        // The flags are rebuilt into a string specifier. Width 10 with LEFT_JUSTIFY and UPPERCASE
        // gives "%-10S". A width or precision of -1 means none was given. Precision 3 keeps the
        // first three characters of the name.
        formatter.format("%" + ((flags & FormattableFlags.LEFT_JUSTIFY) != 0 ? "-" : "")
                        + (width < 0 ? "" : width) + (precision < 0 ? "" : "." + precision)
                        + ((flags & FormattableFlags.UPPERCASE) != 0 ? "S" : "s"),
                (flags & FormattableFlags.ALTERNATE) != 0 ? getAlternateName() : getPrimaryName());
    }
}
