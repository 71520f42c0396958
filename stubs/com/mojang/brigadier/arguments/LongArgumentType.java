// Stand-in for Brigadier (not served from a registry): only the members this project and the stand-in server call.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class LongArgumentType implements ArgumentType<Long> {
    public static LongArgumentType longArg() {
        return new LongArgumentType();
    }

    @Override
    public Long parse(StringReader reader) throws CommandSyntaxException {
        return reader.readLong();
    }
}
