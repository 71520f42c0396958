/*
 * Ties five Adventure text decorations to the TextDecoration contract, giving each a legacy
 * formatting character, an ampersand prefix, the &r reset suffix and a regex that extracts spans
 * written with that code.
 */
package org.garrora.minecraft.components;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.garrora.api.text.ExtractorPattern;
import org.garrora.api.text.TextDecoration;
import org.garrora.api.text.TextDecoration.Bold;
import org.garrora.api.text.TextDecoration.Italic;
import org.garrora.api.text.TextDecoration.Obfuscation;
import org.garrora.api.text.TextDecoration.Strikethrough;
import org.garrora.api.text.TextDecoration.Underline;

@Getter
@AllArgsConstructor
public enum ComponentDecoration implements TextDecoration {
    @Obfuscation OBFUSCATED(net.kyori.adventure.text.format.TextDecoration.OBFUSCATED),
    @Bold BOLD(net.kyori.adventure.text.format.TextDecoration.BOLD),
    @Strikethrough STRIKETHROUGH(net.kyori.adventure.text.format.TextDecoration.STRIKETHROUGH),
    @Underline UNDERLINED(net.kyori.adventure.text.format.TextDecoration.UNDERLINED),
    @Italic ITALIC(net.kyori.adventure.text.format.TextDecoration.ITALIC);

    private final net.kyori.adventure.text.format.TextDecoration kyori;
    private final char character = (char) ('k' + ordinal());
    private final String prefix = "&" + character;
    private final String suffix = "&r";
    /**
     * For BOLD this yields "[&§]l((?:(?![&§][lr]).)+)(&r)?": group 1 takes one or more characters
     * up to the next l or r code after & or §, and a closing &r is optional.
     */
    private final ExtractorPattern pattern = new ExtractorPattern(
            "[&\u00A7]%s((?:(?![&\u00A7][%sr]).)+)(&r)?".formatted(character, character)
    );
}
