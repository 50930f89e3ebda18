package com.gd.sdk.dto;

/**
 * One entry under a debug record, written to JSON as "time" and "params". Recorded calls keep the
 * epoch milliseconds in time and the call's data in params; the debug screen's config rows put the
 * label in params and the value in time.
 */
public class GDDebugChild {

    private String time;
    private String params;

    /** fastjson builds entries through this constructor and the setters. */
    public GDDebugChild() {
    }

    public GDDebugChild(String time, String params) {
        this.time = time;
        this.params = params;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
