/*
 * Stand-in for the LavanTech DateTimePicker, which no registry serves: a panel whose spinner
 * shows and picks a time, with only the members that HSBS Soft calls.
 */
package com.lavantech.gui.comp;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Shows its time in the pattern and time zone it is given. A change that the user makes is
 * handed to the action listeners, with this picker as the source, unless it falls after the
 * maximum selectable time or on an unavailable day: then the value goes back.
 */
public class DateTimePicker extends JPanel {

    private final TimeZone zone;
    private final SpinnerDateModel model;
    private final JSpinner spinner;
    private final JButton todayButton = new JButton("Today");
    private DateUnavailabilityModel unavailability;
    private Date last;

    public DateTimePicker(Calendar cal, String pattern) {
        super(new BorderLayout());
        zone = cal.getTimeZone();
        last = cal.getTime();
        model = new SpinnerDateModel(last, null, null, Calendar.MINUTE);
        spinner = new JSpinner(model);
        JSpinner.DateEditor editor = new JSpinner.DateEditor(spinner, pattern);
        editor.getFormat().setTimeZone(zone);
        editor.getTextField().setValue(last);
        spinner.setEditor(editor);
        add(spinner, BorderLayout.CENTER);
        todayButton.addActionListener(e -> model.setValue(new Date()));
        add(todayButton, BorderLayout.EAST);
        model.addChangeListener(e -> valueChanged());
    }

    private void valueChanged() {
        Date value = model.getDate();
        if (value.equals(last)) {
            return;
        }
        Calendar cal = getCalendar();
        boolean refused = model.getEnd() != null && model.getEnd().compareTo(value) < 0;
        if (unavailability != null) {
            for (int day : unavailability.getUnavailableDaysInAMonth(cal.get(Calendar.MONTH), cal.get(Calendar.YEAR))) {
                refused |= day == cal.get(Calendar.DAY_OF_MONTH);
            }
        }
        if (refused) {
            model.setValue(last);
            return;
        }
        last = value;
        ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dateChanged");
        for (ActionListener listener : listenerList.getListeners(ActionListener.class)) {
            listener.actionPerformed(evt);
        }
    }

    public void addActionListener(ActionListener listener) {
        listenerList.add(ActionListener.class, listener);
    }

    /** Returns a new calendar in the picker's time zone, at the chosen time. */
    public Calendar getCalendar() {
        Calendar cal = Calendar.getInstance(zone);
        cal.setTime(model.getDate());
        return cal;
    }

    public void setMaxSelectableTime(Calendar max) {
        model.setEnd(max.getTime());
    }

    public void setDateUnavailabilityModel(DateUnavailabilityModel unavailability) {
        this.unavailability = unavailability;
    }

    public void setDisplayTodayButton(boolean display) {
        todayButton.setVisible(display);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        spinner.setEnabled(enabled);
        todayButton.setEnabled(enabled);
    }
}
