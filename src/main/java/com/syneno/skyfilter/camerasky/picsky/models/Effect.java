package com.syneno.skyfilter.camerasky.picsky.models;

/**
 * A texture: an image blended with type, or below the middle process with typeSubtract when it
 * has one. A null filter means no texture.
 */
public class Effect {
    private String filter;
    private String type;
    private String typeSubtract;
    private int process;

    public Effect(String filter, String type, String typeSubtract, int process) {
        this.filter = filter;
        this.type = type;
        this.typeSubtract = typeSubtract;
        this.process = process;
    }

    public String getFilter() {
        return filter;
    }

    public String getType() {
        return type;
    }

    public String getTypeSubtract() {
        return typeSubtract;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }
}
