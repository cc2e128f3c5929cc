/*
 * Lazily builds one process-wide Jackson ObjectMapper and returns that same instance to every
 * caller. Names map in UpperCamelCase (field userName reads and writes JSON "UserName"), enums are
 * written as their index, and unknown properties, nulls for primitives, invalid subtypes and
 * unknown enum values, which become null, do not fail parsing.
 */
package com.dormelor.framework.Web;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies.UpperCamelCaseStrategy;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * Json converter / parser for Jackson
 * It also declare some fallback mechanism in case of unknown or broken data
 */
public final class JsonParser {
    private static ObjectMapper sMapper;

    /**
     * Synchronized so two first callers cannot each build and configure a separate mapper.
     */
    public static synchronized ObjectMapper getInstance() {
        if (sMapper == null) {
            sMapper = new ObjectMapper();
            sMapper.setPropertyNamingStrategy(new UpperCamelCaseStrategy());
            sMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
            sMapper.configure(SerializationFeature.WRITE_ENUMS_USING_INDEX, true);
            sMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            sMapper.configure(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES, false);
            sMapper.configure(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE, false);
            sMapper.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true);
        }
        return sMapper;
    }

}
