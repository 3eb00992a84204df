/*
 * Routes field lookups by region between two parsers. A region is accepted when the universal
 * parser matches it or when it is the US region. Accepted lookups go to the US parser for the US
 * region and to the universal parser for every other region.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.IdRegion;
import com.cyvaren.mobile.sdk.pipeline.FieldLookup;

import java.util.List;

import javax.inject.Inject;

public class RegionFieldParser implements FieldLookup {
    private final UsParser usParser;
    private final UniversalParser universalParser;

    @Inject
    RegionFieldParser(UsParser usParser, UniversalParser universalParser) {
        this.usParser = usParser;
        this.universalParser = universalParser;
    }

    @Override
    public List<DataField> lookupFields(String region, String pattern, String fieldName, String fieldValue) {
        if (!isMatch(region, pattern)) {
            // Unmatched regions return null rather than an empty list, so callers must check for
            // null.
            return null;
        }
        return selectParser(region).lookupFields(region, pattern, fieldName, fieldValue);
    }

    @Override
    public boolean isMatch(String region, String pattern) {
        // The universal parser is asked first; the US-region check runs only when that returns
        // false.
        return universalParser.isMatch(region, pattern) || isUsRegion(region);
    }

    private FieldLookup selectParser(String region) {
        FieldLookup parser;
        if (isUsRegion(region)) {
            // The US region always goes to the US parser, even when the universal parser would
            // also match it.
            parser = usParser;
        } else {
            parser = universalParser;
        }
        return parser;

    }

    private boolean isUsRegion(String region) {
        return region.equals(IdRegion.US.getRegionName());
    }
}
