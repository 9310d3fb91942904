/*
 * Shows two date-time pickers, for a start and an end time, and a checkbox that disables both when
 * selected. The panel is its own listener: a picker change copies the picked time into startTime
 * or endTime and raises that picker's change flag, which stays up until setpickersFlag clears it.
 * A caller can therefore poll the flags, read the times through returnStartTime and returnEndTime,
 * and use getCheckboxState to tell whether the latest values are wanted instead of a range. The
 * panel also serves as both pickers' date unavailability model.
 */
package obsavia;

import com.lavantech.gui.comp.CompactGridLayout;
import com.lavantech.gui.comp.DateTimePicker;
import com.lavantech.gui.comp.DateUnavailabilityModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel with start and end DateTimePickers, implementing the
 * DateUnavailabilityModel Interface.
 */
public class TestDateTimePicker extends JPanel
                             implements ActionListener,
                                        DateUnavailabilityModel {
    JCheckBox checkBox;
    DateTimePicker picker1;
    DateTimePicker picker2;
    DateTimePicker picker3;
    /**
     * Both times start as the current moment and are then overwritten in the constructor.
     */
    Date startTime = new Date();
    Date endTime = new Date();
    
    /**
     * Raised by actionPerformed and lowered only by setpickersFlag.
     */
    boolean picker1ChangeStatFlag = false;
    boolean picker2ChangeStatFlag = false;
    
    public TestDateTimePicker() {
        
        super(new BorderLayout());
        
        JPanel gridPanel = new JPanel(new CompactGridLayout(0,2));
        
        add(gridPanel,BorderLayout.NORTH);
        
        
        gridPanel.add(new JLabel("Start From"));
        gridPanel.add(new JLabel("End"));                
      
      GregorianCalendar cal;
      // The calendar fields set below are read in the GMT+2 zone; set does not touch milliseconds,
      // which stay at those of the creation moment.
      cal = new GregorianCalendar(TimeZone.getTimeZone("GMT+2:00"));
      
      cal.set(2008, GregorianCalendar.MAY, 17, 16, 5, 0);
      // Start data recording time
      startTime.setYear(2008 - 1900);
      startTime.setMonth(3);
      startTime.setDate(9);
      startTime.setHours(2);
      startTime.setMinutes(12);
      startTime.setSeconds(14);
      
      GregorianCalendar cal2;
      cal2 = new GregorianCalendar(TimeZone.getTimeZone("GMT+2:00"));
      // The end picker starts 45 seconds after the start picker.
      cal2.set(2008, GregorianCalendar.MAY, 17, 16, 5, 45);
      // End data recording time
      endTime.setYear(2008 - 1900);
      endTime.setMonth(3);
      endTime.setDate(9);
      endTime.setHours(2);
      endTime.setMinutes(12);
      // endTime is 13 seconds after startTime.
      endTime.setSeconds(27); 
      
      picker1 = new DateTimePicker(cal, "dd-MMM-yyyy HH:mm:ss");
      picker2 = new DateTimePicker(cal2, "dd-MMM-yyyy HH:mm:ss");
      
      gridPanel.add(picker1);
      gridPanel.add(picker2,BorderLayout.SOUTH);
      
      picker1.addActionListener(this);
      picker1.setDateUnavailabilityModel(this);
      picker1.setDisplayTodayButton(false);
      // The limit is a clone so changing it leaves cal, and the picker's start time, unchanged;
      // its year is set far ahead.
      GregorianCalendar limit = (GregorianCalendar) cal.clone();
      limit.set(GregorianCalendar.MONTH, GregorianCalendar.MARCH);
      limit.set(GregorianCalendar.YEAR,  2100);
      limit.set(GregorianCalendar.HOUR_OF_DAY, 12);
      picker1.setMaxSelectableTime(limit);

      GregorianCalendar limit2 = (GregorianCalendar) cal2.clone();
      limit2.set(GregorianCalendar.MONTH, GregorianCalendar.MARCH);
      limit2.set(GregorianCalendar.YEAR,  2100);
      limit2.set(GregorianCalendar.HOUR_OF_DAY, 12);
      picker2.setMaxSelectableTime(limit2);
      
      picker2.addActionListener(this);
      picker2.setDateUnavailabilityModel(this);
      picker2.setDisplayTodayButton(false);
      picker2.setMaxSelectableTime(limit2);
      
      gridPanel.add(new JLabel("Latest Measured Values"),BorderLayout.WEST);
      
      
      checkBox = new JCheckBox("");
      gridPanel.add(checkBox,BorderLayout.WEST);
      checkBox.addActionListener(this);
  }


    public void actionPerformed(ActionEvent evt) { 
        if(evt.getSource() == checkBox) {
        	// Selecting the box disables both pickers; clearing it enables them again.
        	if(checkBox.isSelected()) {
                picker1.setEnabled(false);
                picker2.setEnabled(false);
        	} else {
                picker1.setEnabled(true);
                picker2.setEnabled(true);
        	}
        } else {
        	if(picker1 == evt.getSource() ) {
        		System.out.println("picker1 has changed");
        		// Calendar.getTime returns a new Date, so startTime is replaced and a Date
        		// obtained earlier from returnStartTime keeps the old value.
        		startTime = picker1.getCalendar().getTime();
        		picker1ChangeStatFlag = true;
        	}
        	else if(picker2 == evt.getSource() ) {
        		System.out.println("picker2 has changed");
        		// endTime is changed in place field by field, so a Date obtained earlier from
        		// returnEndTime does see the new value; its milliseconds stay as before.
        		endTime.setYear(picker2.getCalendar().getTime().getYear());
                endTime.setMonth(picker2.getCalendar().getTime().getMonth());
                endTime.setDate(picker2.getCalendar().getTime().getDate());
                endTime.setHours(picker2.getCalendar().getTime().getHours());
                endTime.setMinutes(picker2.getCalendar().getTime().getMinutes());
                endTime.setSeconds(picker2.getCalendar().getTime().getSeconds());
        		picker2ChangeStatFlag = true;
            }
            
                    
            SimpleDateFormat formatter;
            formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
            // Every source other than checkBox is cast to DateTimePicker; formatting with the
            // picker's calendar prints the time in that calendar's zone.
            formatter.setCalendar(((DateTimePicker)evt.getSource()).getCalendar());
            System.out.println(formatter.format(((DateTimePicker)evt.getSource()).getCalendar().getTime()));
        }
	}
         
         
    public Date returnStartTime() {
    	// The field itself is returned, not a copy, so a caller that changes it changes the
    	// panel's start time.
    	startTime.getTime();
    	return startTime;
    }

    public Date returnEndTime() {
    	// Same as returnStartTime, for endTime.
    	endTime.getTime();
    	return endTime;
    }
    
    /** Clears the change state flag of picker 1 or picker 2 */
    public void setpickersFlag(int whichOne) {
    	// 1 clears the start flag, 2 the end flag, and any other value does nothing.
    	if(whichOne == 1)
    		picker1ChangeStatFlag = false;
    	else if(whichOne == 2)
    		picker2ChangeStatFlag = false;
    }
    
    public boolean getCheckboxState() {
		return checkBox.isSelected();
	}
  
    /**
     * Returns five zeros whatever the month and year.
     */
    public int[] getUnavailableDaysInAMonth(int month, int year) {
        int[] retval = new int[5];
         
        return retval;
    }
}
