// Stand-in for Brigadier (not served from a registry): only the members this project and the stand-in server call.
package com.mojang.brigadier;

// The text of a syntax error.
@FunctionalInterface
public interface Message {
    String getString();
}
