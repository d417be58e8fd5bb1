/*
 * One selectable hour slot held only in code, with no JSON mapping.
 */
package com.welromex.content.object;

/**
 * One hour slot offered when choosing a reservation time, e.g. "09:00".
 */
public class TimePicker {
    public String hour;
    public boolean isSelected;
    /**
     * Separate from isSelected: a slot can be shown yet be unavailable for choosing.
     */
    public boolean canSelect;
}
