/*
 * Checks two text value types by round trip. A media type string is parsed into subtype, suffix
 * and parameters and printed back unchanged. An e-mail address is parsed in its bare, topic and
 * named forms. Malformed input must raise each type's own FormatException.
 */
package org.garrora.api.text;

import org.garrora.data.model.ContentType;
import org.garrora.net.model.EMailAddress;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class TextValuesTest {
    @Test
    void contentTypeParsesAndPrints() {
        var type = ContentType.parse("application/ld+json; charset=utf-8");
        // For "ld+json" the part before '+' becomes the subtype and the part after it the suffix,
        // so the subtype is "ld", not the whole "ld+json".
        assertEquals("ld", type.getSubtype());
        assertEquals("json", type.getSuffix());
        assertEquals("utf-8", type.getParameter(ContentType.Key.CHARSET).orElseThrow());
        assertEquals("application/ld+json; charset=utf-8", type.toString());
        assertEquals(ContentType.PNG, ContentType.forExtension("png").orElseThrow());
        assertThrows(ContentType.FormatException.class, () -> ContentType.parse("text"));
        // A trailing ';' with no parameter after it is rejected, just as a type with no '/' is.
        assertThrows(ContentType.FormatException.class, () -> ContentType.parse("text/plain;"));

        // a '+' inside a parameter is no suffix
        var form = ContentType.parse("multipart/form-data; boundary=a+b");
        assertEquals(ContentType.FORM_DATA.getSubtype(), form.getSubtype());
        assertNull(form.getSuffix());
        assertEquals("a+b", form.getParameter("boundary").orElseThrow());
    }

    @Test
    void emailAddressParsesItsForms() {
        var plain = EMailAddress.parse("inbox@example.org");
        assertEquals("inbox", plain.getInbox());
        assertEquals("example.org", plain.getDomain());
        // The topic is the part of the local name before '+': "news+inbox" gives the topic "news".
        assertEquals("news", EMailAddress.parse("news+inbox@example.org").getTopic());

        var named = EMailAddress.parse("Jane Doe <inbox@example.org>");
        assertEquals("Jane Doe", named.getRecipient());
        assertEquals(plain, named.asPlainAddress());
        assertEquals("Jane Doe <inbox@example.org>", named.toString());
        // The plain %s conversion prints only the address, while the '#' flag prints the full
        // form, with angle brackets even when no recipient name is present.
        assertEquals("inbox@example.org / Jane Doe <inbox@example.org>", "%s / %#s".formatted(named, named));
        assertEquals("<inbox@example.org>", "%#s".formatted(plain));
        assertEquals(named.toString().length(), named.length());

        assertThrows(EMailAddress.FormatException.class, () -> EMailAddress.parse("inbox.example.org"));
        // A domain without a dot is rejected, and so is a name written directly against '<' with
        // no space between them.
        assertThrows(EMailAddress.FormatException.class, () -> EMailAddress.parse("inbox@localhost"));
        assertThrows(EMailAddress.FormatException.class, () -> EMailAddress.parse("Jane<inbox@example.org>"));
    }
}
