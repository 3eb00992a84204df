package com.cyvaren.kmc.kut.utilities.appstats.dao;

import com.cyvaren.kmc.kut.utilities.appstats.AppStatistics;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsDsOpType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One record of app statistics: the table it belongs to, its values in order, and what it does in
 * the data store. Written as one tab-separated line: operation, table, then name=value pairs.
 */
public abstract class AppStatsDao {
    private final String table;
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();
    private AppStatsDsOpType dsOperation = AppStatsDsOpType.APP_STATS_DS_INSERT;

    protected AppStatsDao(String table) {
        this.table = table;
    }

    protected void put(String name, Object value) {
        values.put(name, value);
    }

    public void setDsOperation(AppStatsDsOpType dsOperation) {
        this.dsOperation = dsOperation;
    }

    /**
     * @return the key of the recording session that is open, or null when none is.
     */
    public String getAppStatsSessionKey() {
        return AppStatistics.getInstance().getSessionKey();
    }

    public String toRecord() {
        StringBuilder line = new StringBuilder(dsOperation.name()).append('\t').append(table);
        for (Map.Entry<String, Object> value : values.entrySet()) {
            String text = String.valueOf(value.getValue()).replace('\t', ' ').replace('\n', ' ');
            line.append('\t').append(value.getKey()).append('=').append(text);
        }
        return line.toString();
    }
}
