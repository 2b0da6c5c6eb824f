/*
 * Holds the range, unit and step of a numeric thing-model entry, all as strings.
 */
package com.galrenex.app.device.bean;

import java.io.Serializable;

/**
 * Specs of an INT, FLOAT or DOUBLE entry.
 */
public class NumSpecs implements Serializable {

    /**
     * max, min and step stay text, so a value such as "0.5" keeps its exact form. Callers parse
     * them, and nothing here checks that min is below max.
     */
    private String max;
    private String min;
    private String unit;
    private String step;

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }
}
