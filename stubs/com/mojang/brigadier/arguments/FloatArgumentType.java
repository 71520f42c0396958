// Stand-in for Brigadier (not served from a registry): only the members this project and the stand-in server call.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class FloatArgumentType implements ArgumentType<Float> {
    public static FloatArgumentType floatArg() {
        return new FloatArgumentType();
    }

    @Override
    public Float parse(StringReader reader) throws CommandSyntaxException {
        // Overflow gives infinity here; Brigadier throws too high or too low.
        return reader.readFloat();
    }
}
