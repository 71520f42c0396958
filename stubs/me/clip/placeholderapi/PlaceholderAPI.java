// Stand-in for PlaceholderAPI (not served from a registry): only the members this project calls.
package me.clip.placeholderapi;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.jspecify.annotations.Nullable;

public final class PlaceholderAPI {
    // %identifier_params%: the identifier runs up to the first underscore.
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]*)%");
    private static final Map<String, PlaceholderExpansion> expansions = new ConcurrentHashMap<>();

    private PlaceholderAPI() {
    }

    // An expansion replaces one registered earlier under the same identifier.
    public static boolean registerExpansion(PlaceholderExpansion expansion) {
        expansions.put(expansion.getIdentifier().toLowerCase(Locale.ROOT), expansion);
        // Always true in this stub, while PlaceholderAPI's registration can fail and answer false.
        return true;
    }

    // Tokens without a registered expansion, or whose expansion answers null, stay as they are.
    public static String setPlaceholders(@Nullable OfflinePlayer player, String text) {
        return PLACEHOLDER.matcher(text).replaceAll(match -> {
            var expansion = expansions.get(match.group(1).toLowerCase(Locale.ROOT));
            var value = expansion == null ? null : expansion.onRequest(player, match.group(2));
            return java.util.regex.Matcher.quoteReplacement(value == null ? match.group() : value);
        });
    }
}
