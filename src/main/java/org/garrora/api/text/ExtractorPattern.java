package org.garrora.api.text;

import java.util.Optional;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;

import lombok.Value;

import org.intellij.lang.annotations.Language;

/**
 * A regular expression whose first group is the text a match encloses.
 */
@Value
public class ExtractorPattern {
    Pattern pattern;

    public ExtractorPattern(@Language("RegExp") String regex) {
        this.pattern = Pattern.compile(regex);
    }

    /**
     * The first match in the text, if any.
     */
    public Optional<MatchResult> find(CharSequence text) {
        var matcher = pattern.matcher(text);
        // toMatchResult is a snapshot that stays valid after the matcher is gone. Reading group 1
        // of a regex without a group throws.
        return matcher.find() ? Optional.of(matcher.toMatchResult()) : Optional.empty();
    }
}
