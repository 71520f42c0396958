/*
 * Defines the source of object mappers, plus a shared JSON builder baseline for concrete factories
 * to extend.
 */
package org.garrora.data.context;

import com.fasterxml.jackson.core.StreamReadFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import org.garrora.api.context.ContextComponent;

public interface ObjectMapperFactory extends ContextComponent {
    /**
     * Returns a fresh builder on each call, so a caller's added features never leak to others. It
     * keeps source text in parse-error locations, matches enum names ignoring case, and registers
     * java.time support.
     */
    static JsonMapper.Builder baseJsonMapperBuilder() {
        return JsonMapper.builder()
                .enable(StreamReadFeature.INCLUDE_SOURCE_IN_LOCATION)
                .enable(MapperFeature.ACCEPT_CASE_INSENSITIVE_ENUMS)
                .addModule(new JavaTimeModule());
    }

    ObjectMapper createObjectMapper();
}
