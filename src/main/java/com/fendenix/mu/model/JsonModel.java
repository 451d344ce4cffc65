/*
 * Holds one row of the JSON_MODEL table as a plain bean, which JsonModelDao fills from a cursor
 * and binds into its insert and update statements.
 */
package com.fendenix.mu.model;

/**
 * A key/value row of the local database (table JSON_MODEL); value holds JSON text.
 */
public class JsonModel {

    /**
     * Null until the row is inserted; JsonModelDao then writes the new row id here.
     */
    private Long id;

    private String key;

    private String value;

    public JsonModel(Long id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public JsonModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
