/*
 * Exercises DataAnalyzer against the live HSBS_WSN database. Each test starts from two sensors
 * with known readings and drives the picker spinners or the checkbox on the event dispatch thread.
 * It then waits for the panel's one-second poll to rewrite the text area. Private fields are
 * reached by reflection through Gui.field.
 */
package obsavia;

import java.sql.Timestamp;

import javax.swing.JSpinner;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DataAnalyzerTest {

    private TestDateTimePicker pickers;
    private JTextArea area;

    @Before
    public void rows() throws Exception {
        Gui.reset("(1, 'Office', '127.0.0.1'), (2, 'Lab', '127.0.0.2')");
        Gui.sql("INSERT INTO Humidity VALUES (1, '2026-06-10 10:00:00', 40), (1, '2026-06-10 10:30:00', 60),"
                + " (1, '2026-06-10 12:00:00', 99), (2, '2026-06-10 09:00:00', 10)",
                "INSERT INTO Temperature VALUES (1, '2026-06-10 10:15:00', 20), (2, '2026-06-10 09:00:00', 15)");
        DataAnalyzer panel = Gui.show(new DataAnalyzer());
        pickers = Gui.field(panel, "pickerPanel");
        area = Gui.field(panel, "dataTextArea");
    }

    @Test
    public void aRangeShowsEachSensorsFiguresForIt() throws Exception {
        // The range holds sensor 1's humidity 40 and 60 but not 99, and its temperature 20, so
        // humidity averages 50.0; sensor 2's readings all come before the start.
        choose("2026-06-10 09:30:00", "2026-06-10 11:00:00");
        Gui.waitFor("the figures of the range", () -> area.getText().contains("Sensor ID: 1\nLocation: Office\n"
                + "Humidity: 2 readings, average 50.0, minimum 40.0, maximum 60.0\n"
                + "Temperature: 1 readings, average 20.0, minimum 20.0, maximum 20.0\n"
                + "\nSensor ID: 2\nLocation: Lab\nHumidity: no readings in this range\n"
                + "Temperature: no readings in this range"), 5000);
    }

    @Test
    public void anEndBeforeTheStartShowsNoReadings() throws Exception {
        choose("2026-06-10 11:00:00", "2026-06-10 09:30:00");
        // With the end before the start, BETWEEN matches nothing, so no line may report a count.
        Gui.waitFor("no readings", () -> area.getText().startsWith("From 2026-06-10 11:00:00 to 2026-06-10 09:30:00")
                && !area.getText().contains(" readings,"), 5000);
    }

    @Test
    public void aDayNumberedLikeItsMonthCanBeChosen() throws Exception {
        choose("2026-06-05 09:30:00", "2026-06-05 11:00:00");
        Gui.waitFor("the chosen range", () -> area.getText().startsWith("From 2026-06-05 09:30:00 to 2026-06-05 11:00:00"), 5000);
    }

    @Test
    public void latestMeasuredValuesDisablesThePickersAndShowsTheLatest() throws Exception {
        // Clicking the checkbox must disable both spinners. The latest values are then sensor 1's
        // newest humidity 99 and its only temperature 20, and sensor 2's humidity 10.
        Gui.edt(pickers.checkBox::doClick);
        assertFalse(spinner(pickers.picker1).isEnabled() || spinner(pickers.picker2).isEnabled());
        Gui.waitFor("the latest values", () -> area.getText().contains("Sensor ID: 1\nLocation: Office\n"
                + "Humidity: 99.0 at 2026-06-10 12:00:00\nTemperature: 20.0 at 2026-06-10 10:15:00"), 5000);
        assertTrue(area.getText().contains("Humidity: 10.0 at 2026-06-10 09:00:00"));
    }

    /** Sets the start and end pickers through their spinners, as a user would. */
    private void choose(String start, String end) throws Exception {
        Gui.edt(() -> {
            // Changing the spinners is expected to make the next poll show the new range.
            spinner(pickers.picker1).setValue(Timestamp.valueOf(start));
            spinner(pickers.picker2).setValue(Timestamp.valueOf(end));
        });
    }

    private static JSpinner spinner(java.awt.Container picker) {
        // The first JSpinner found depth-first inside the picker.
        return Gui.find(picker, JSpinner.class, s -> true);
    }
}
