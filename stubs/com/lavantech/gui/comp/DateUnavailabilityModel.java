/*
 * Stand-in for the LavanTech date-time picker's DateUnavailabilityModel, which no registry
 * serves. Only the member that HSBS Soft calls is here.
 */
package com.lavantech.gui.comp;

/**
 * Tells a DateTimePicker which days of a month may not be chosen.
 */
public interface DateUnavailabilityModel {

    /**
     * @param month the month as Calendar.MONTH counts it, from 0
     * @return the days of the month, from 1, that may not be chosen
     */
    int[] getUnavailableDaysInAMonth(int month, int year);
}
