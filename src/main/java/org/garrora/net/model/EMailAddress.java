/*
 * Models an e-mail address as optional topic, inbox and domain, optionally paired with a display
 * name. Input arrives through parse, which splits a string by hand and fails with FormatException,
 * or through from, which reads named regex groups. Both build a Plain value and wrap it in
 * WithNamedRecipient only when a name is present. Constructors are private, so these factories and
 * withRecipientName are the only ways to create instances.
 */
package org.garrora.net.model;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.regex.MatchResult;
import java.util.stream.Stream;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.experimental.Delegate;
import lombok.experimental.FieldDefaults;

import org.garrora.api.text.WrappedCharSequence;
import org.garrora.api.text.WrappedFormattable;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

public interface EMailAddress extends WrappedCharSequence, WrappedFormattable {
    static EMailAddress parse(String string) throws FormatException {
        // Carriage returns, line feeds and tabs anywhere fail the whole input before any
        // splitting.
        if (Stream.of("\r", "\n", "\t").anyMatch(string::contains))
            throw new FormatException(string, "contains invalid characters");

        // Kept for error messages, since string is cut down step by step below.
        final var original = string;
        String recipient = null, topic = null;

        if (string.endsWith(">") && !string.startsWith("<")) {
            final var index = string.indexOf(" <");
            if (index == -1)
                throw new FormatException(original, "missing space before <");
            recipient = string.substring(0, index);
            string = string.substring(index + 2);
        }

        var index = string.indexOf('+');
        if (index != -1) {
            topic = string.substring(0, index);
            string = string.substring(index + 1);
        }

        index = string.indexOf('@');
        if (index == -1)
            throw new FormatException(original, "missing @");

        final var inbox = string.substring(0, index);
        string = string.substring(index + 1);

        // The domain only needs a dot, checked before the closing '>' is stripped, so
        // "example.org>" passes and becomes "example.org".
        if (string.indexOf('.') == -1)
            throw new FormatException(original, "invalid domain");
        if (string.endsWith(">"))
            // remove closing bracket
            string = string.substring(0, string.length() - 1);
        final var domain = string;

        final var address = new Plain(topic, inbox, domain);
        return Optional.ofNullable(recipient)
                .<EMailAddress>map(rcpt -> new WithNamedRecipient(rcpt, address))
                .orElse(address);
    }

    /**
     * Empty when the match failed; otherwise the groups named subject, inbox and domain form the
     * address, and a missing or blank recipient group yields a Plain.
     */
    static Optional<EMailAddress> from(MatchResult result) {
        return Optional.of(result)
                .filter(MatchResult::hasMatch)
                .map(r -> new Plain(r.group("subject"), r.group("inbox"), r.group("domain")))
                .flatMap(address -> Optional.ofNullable(result.group("recipient"))
                .filter(Predicate.not(String::isBlank))
                .<EMailAddress>map(recipient -> new WithNamedRecipient(recipient, address))
                .or(() -> Optional.of(address)));
    }

    @Nullable String getTopic();
    @NonNull String getInbox();
    @NonNull String getDomain();
    /**
     * Plain keeps this null; the Lombok getter of WithNamedRecipient returns its name.
     */
    default @Nullable String getRecipient() {
        return null;
    }

    Plain asPlainAddress();

    default WithNamedRecipient withRecipientName(String name) {
        return new WithNamedRecipient(name, asPlainAddress());
    }

    /**
     * Unchecked as an IllegalArgumentException; messages read like "Not a valid E-Mail address:
     * abc (missing @)".
     */
    class FormatException extends IllegalArgumentException {
        private FormatException(String string, String detail) {
            super("Not a valid E-Mail address: " + string + " (" + detail + ")");
        }
    }

    @FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
    @AllArgsConstructor(access = AccessLevel.PRIVATE)
    @Getter
    final class Plain implements EMailAddress {
        /**
         * Null when there is no '+' part, which is why equals compares it with Objects.equals.
         */
        @Nullable String topic;
        @NonNull String inbox;
        @NonNull String domain;

        @Override
        public String getPrimaryName() {
            return toString();
        }

        @Override
        public String getAlternateName() {
            return "<%s>".formatted(toString());
        }

        @Override public int hashCode() {
            return Objects.hash(topic, inbox, domain);
        }

        @Override public boolean equals(Object o) {
            return o instanceof Plain other
                    && (Objects.equals(topic, other.topic)
                    && inbox.equals(other.inbox)
                    && domain.equals(other.domain));
        }

        @Override
        public @NonNull String toString() {
            final var sb = new StringBuilder();
            if (topic != null) sb.append(topic).append('+');
            return sb.append(inbox).append('@').append(domain).toString();
        }

        @Override
        public Plain asPlainAddress() {
            return this;
        }
    }

    @FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
    @AllArgsConstructor(access = AccessLevel.PRIVATE)
    @Getter
    final class WithNamedRecipient implements EMailAddress {
        String recipient;
        // Its own text and names stay its own; the rest delegates to the plain address.
        @Delegate(excludes = { CharSequence.class, WrappedFormattable.class }) Plain address;

        @Override
        public String getPrimaryName() {
            return address.getPrimaryName();
        }

        @Override
        public String getAlternateName() {
            return toString();
        }

        /**
         * The same address under two different names is unequal.
         */
        @Override public int hashCode() {
            return Objects.hash(recipient, address);
        }

        @Override public boolean equals(Object o) {
            return o instanceof WithNamedRecipient other
                    && (recipient.equals(other.recipient)
                    && address.equals(other.address));
        }

        @Override public @NonNull String toString() {
            return "%s <%s>".formatted(recipient, address);
        }
    }
}
