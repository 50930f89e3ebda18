/*
 * Holds one entry of debug information: a method name, its instructions, whether it is required,
 * and its children. Plain getters and setters give access to all four values. The children are
 * carried as a single String rather than as objects.
 */
package com.gd.sdk.dto;

public class GDDebugParent {

    private String method;
    private String instructions;
    private boolean isRequire;
    /**
     * Kept as one String; any structure inside it is up to the caller.
     */
    private String debugChildren;

    public GDDebugParent() {
    }

    public GDDebugParent(String method, String instructions, boolean isRequire,String debugChildren) {
        this.method = method;
        this.instructions = instructions;
        this.isRequire = isRequire;
        this.debugChildren = debugChildren;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getDebugChildren() {
        return debugChildren;
    }

    public void setDebugChildren(String debugChildren) {
        this.debugChildren = debugChildren;
    }

    public boolean isRequire() {
        return isRequire;
    }

    public void setRequire(boolean require) {
        isRequire = require;
    }
}
