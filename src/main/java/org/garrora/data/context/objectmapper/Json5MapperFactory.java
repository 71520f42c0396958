/*
 * Builds a JSON mapper on the shared baseline that also reads relaxed JSON5-style input: trailing
 * commas, slash and hash comments, single-quoted strings and unquoted field names.
 */
package org.garrora.data.context.objectmapper;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.json.JsonMapper;

import lombok.Data;

import org.garrora.data.context.ObjectMapperFactory;

@Data
public final class Json5MapperFactory implements ObjectMapperFactory {
    @Override
    public JsonMapper createObjectMapper() {
        // Strict duplicate detection makes parsing fail when an object repeats a field name,
        // instead of keeping the later value.
        return ObjectMapperFactory.baseJsonMapperBuilder()
                .enable(JsonReadFeature.ALLOW_TRAILING_COMMA)
                .enable(JsonParser.Feature.ALLOW_COMMENTS)
                .enable(JsonParser.Feature.ALLOW_YAML_COMMENTS)
                .enable(JsonParser.Feature.ALLOW_SINGLE_QUOTES)
                .enable(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES)
                .enable(JsonParser.Feature.STRICT_DUPLICATE_DETECTION)
                .build();
    }
}
