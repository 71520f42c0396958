/*
 * Supplies YAML mappers built straight from a YAMLFactory, so the shared baseline settings and the
 * java.time module do not apply.
 */
package org.garrora.data.context.objectmapper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import lombok.Data;

import org.garrora.data.context.ObjectMapperFactory;

@Data
public final class YmlMapperFactory implements ObjectMapperFactory {
    @Override
    public ObjectMapper createObjectMapper() {
        return new ObjectMapper(new YAMLFactory());
    }
}
