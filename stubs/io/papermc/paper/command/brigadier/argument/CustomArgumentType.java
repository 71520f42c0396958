// Stand-in for the Paper API (not served from a registry): only the members this project calls.
package io.papermc.paper.command.brigadier.argument;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

// An argument type of the plugin's own, read through a native Brigadier type.
public interface CustomArgumentType<T, N> extends ArgumentType<T> {
    ArgumentType<N> getNativeType();

    // Parses the native type, then converts its value.
    interface Converted<T, N> extends CustomArgumentType<T, N> {
        T convert(N nativeType) throws CommandSyntaxException;

        @Override
        default T parse(StringReader reader) throws CommandSyntaxException {
            return convert(getNativeType().parse(reader));
        }
    }
}
