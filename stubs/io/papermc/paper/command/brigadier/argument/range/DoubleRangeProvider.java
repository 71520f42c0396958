// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package io.papermc.paper.command.brigadier.argument.range;

import com.google.common.collect.Range;

public interface DoubleRangeProvider {
    Range<Double> range();
}
