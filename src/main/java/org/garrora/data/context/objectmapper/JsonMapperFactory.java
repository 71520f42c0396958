/*
 * Supplies plain JSON mappers with exactly the shared baseline settings and standard strict
 * syntax, creating a new mapper on each call.
 */
package org.garrora.data.context.objectmapper;

import com.fasterxml.jackson.databind.json.JsonMapper;

import lombok.Data;

import org.garrora.data.context.ObjectMapperFactory;

@Data
public final class JsonMapperFactory implements ObjectMapperFactory {
    @Override
    public JsonMapper createObjectMapper() {
        return ObjectMapperFactory.baseJsonMapperBuilder().build();
    }
}
