// Stand-in for Brigadier (not served from a registry): only the members this project and the stand-in server call.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Function;

// A cursor over the command input; reads words, quoted strings, numbers and booleans.
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    public boolean canRead(int length) {
        return cursor + length <= string.length();
    }

    public boolean canRead() {
        return canRead(1);
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public char read() {
        return string.charAt(cursor++);
    }

    public void skip() {
        cursor++;
    }

    public CommandSyntaxException error(String message) {
        return new CommandSyntaxException(() -> message, string, cursor);
    }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public String readUnquotedString() {
        var start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek()))
            skip();
        return string.substring(start, cursor);
    }

    public String readString() throws CommandSyntaxException {
        return canRead() && (peek() == '"' || peek() == '\'') ? readStringUntil(read()) : readUnquotedString();
    }

    private String readStringUntil(char terminator) throws CommandSyntaxException {
        var result = new StringBuilder();
        var escaped = false;
        while (canRead()) {
            var c = read();
            if (escaped) {
                if (c != terminator && c != '\\') {
                    cursor--;
                    throw error("Invalid escape sequence '" + c + "' in quoted string");
                }
                result.append(c);
                escaped = false;
            } else if (c == '\\')
                escaped = true;
            else if (c == terminator)
                return result.toString();
            else result.append(c);
        }
        throw error("Unclosed quoted string");
    }

    public boolean readBoolean() throws CommandSyntaxException {
        var start = cursor;
        var value = readString();
        if (value.isEmpty())
            throw error("Expected bool");
        if (value.equals("true") || value.equals("false"))
            return Boolean.parseBoolean(value);
        cursor = start;
        throw error("Invalid bool, expected true or false but found '" + value + "'");
    }

    public int readInt() throws CommandSyntaxException {
        return readNumber(Integer::parseInt, "integer");
    }

    public long readLong() throws CommandSyntaxException {
        return readNumber(Long::parseLong, "long");
    }

    public float readFloat() throws CommandSyntaxException {
        return readNumber(Float::parseFloat, "float");
    }

    public double readDouble() throws CommandSyntaxException {
        return readNumber(Double::parseDouble, "double");
    }

    private <T> T readNumber(Function<String, T> parser, String kind) throws CommandSyntaxException {
        var start = cursor;
        // Character.isDigit takes any Unicode digit, so such digits are read here, unlike
        // Brigadier, which stops at anything but 0-9, '.' and '-'.
        while (canRead() && (Character.isDigit(peek()) || peek() == '.' || peek() == '-'))
            skip();
        var number = string.substring(start, cursor);
        if (number.isEmpty())
            throw error("Expected " + kind);
        try {
            return parser.apply(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw error("Invalid " + kind + " '" + number + "'");
        }
    }
}
