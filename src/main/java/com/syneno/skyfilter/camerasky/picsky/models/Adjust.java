/*
 * Holds one adjustment option: its key, display name, icon resource and slider state. The
 * constructors differ only in how many fields they set, and any field not given keeps the Java
 * default of 0 or false. The three-argument constructor leaves currentProcess at -1. Every longer
 * constructor starts currentProcess equal to constantProcess, so an Adjust made that way begins at
 * its constant value.
 */
package com.syneno.skyfilter.camerasky.picsky.models;

public class Adjust {
    private String key;
    private String name;
    private int idIcon;
    /**
     * Only the three-argument constructor keeps this -1; the other constructors overwrite it with
     * constantProcess.
     */
    private int currentProcess = -1;
    private double ratio;
    private int constantProcess;
    private boolean isHasMinus;
    private boolean reverse;

    public Adjust(String key, String name, int idIcon) {
        this.key = key;
        this.name = name;
        this.idIcon = idIcon;
    }

    /**
     * Example: constantProcess 50 gives currentProcess 50. A later setCurrentProcess changes only
     * the current value, so constantProcess still holds the starting 50.
     */
    public Adjust(String key, String name, int idIcon, double ratio, int constantProcess) {
        this.key = key;
        this.name = name;
        this.idIcon = idIcon;
        this.ratio = ratio;
        this.constantProcess = constantProcess;
        this.currentProcess = constantProcess;
    }

    public Adjust(String key, String name, int idIcon, double ratio, int constantProcess, boolean isHasMinus) {
        this.key = key;
        this.name = name;
        this.idIcon = idIcon;
        this.ratio = ratio;
        this.constantProcess = constantProcess;
        this.currentProcess = constantProcess;
        this.isHasMinus = isHasMinus;
    }

    /**
     * Same as the six-argument form, plus reverse; this is the only constructor that sets reverse,
     * which is otherwise false.
     */
    public Adjust(String key, String name, int idIcon, double ratio, int constantProcess, boolean isHasMinus, boolean reverse) {
        this.key = key;
        this.name = name;
        this.idIcon = idIcon;
        this.ratio = ratio;
        this.constantProcess = constantProcess;
        this.currentProcess = constantProcess;
        this.isHasMinus = isHasMinus;
        this.reverse = reverse;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIdIcon() {
        return idIcon;
    }

    public void setIdIcon(int idIcon) {
        this.idIcon = idIcon;
    }

    public int getCurrentProcess() {
        return currentProcess;
    }

    public void setCurrentProcess(int currentProcess) {
        this.currentProcess = currentProcess;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public boolean isHasMinus() {
        return isHasMinus;
    }

    public void setHasMinus(boolean hasMinus) {
        isHasMinus = hasMinus;
    }

    public int getConstantProcess() {
        return constantProcess;
    }

    public void setConstantProcess(int constantProcess) {
        this.constantProcess = constantProcess;
    }

    public boolean isReverse() {
        return reverse;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }
}
