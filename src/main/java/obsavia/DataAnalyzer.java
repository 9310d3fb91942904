/*
 * Shows, in a read-only text area, humidity and temperature figures for each sensor, read from the
 * HSBS_WSN MySQL database over one connection opened in the constructor. A Swing Timer calls
 * pollPickers every second. pollPickers reads the checkbox and the change flags of the
 * TestDateTimePicker panel, then calls showValues. showValues walks the Sensors table and asks
 * figures for each sensor's Humidity and Temperature line. The timer must start only after
 * initComponents, since pollPickers reads pickerPanel and showValues writes dataTextArea.
 */
package obsavia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * This is the Data Analyzer tab panel: each sensor's humidity and temperature figures for the
 * time range chosen with the pickers, or its latest measured values.
 */
public class DataAnalyzer extends JPanel {

    /**
     * Creates new form DataAnalyzer
     */
    public DataAnalyzer() {

        // If the connection fails, con stays null and the text area stays empty.
        try {
            // Loads the MySQL driver class by name so DriverManager can find a driver for the URL
            // below.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            String url = "jdbc:mysql://localhost/HSBS_WSN";
            con = DriverManager.getConnection(url, "root", "PASSWORD");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Builds the picker and the text area without using con, so the panel still appears when
        // the connection failed.
        initComponents();

        // The Swing Timer polls the pickers every second on the event dispatch thread.
        Timer pollTimer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pollPickers();
            }
        });
        // Started last, so the first tick already finds pickerPanel and dataTextArea built.
        pollTimer.start();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        pickerPanel = new TestDateTimePicker();
        dataScrollPane = new JScrollPane();
        dataTextArea = new JTextArea();

        // Read-only because every refresh replaces the whole text, so anything typed would be lost
        // anyway.
        dataTextArea.setEditable(false);
        dataTextArea.setColumns(20);
        dataTextArea.setRows(5);
        dataScrollPane.setViewportView(dataTextArea);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup().addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(pickerPanel, GroupLayout.DEFAULT_SIZE, 411, Short.MAX_VALUE)
                .add(dataScrollPane, GroupLayout.DEFAULT_SIZE, 411, Short.MAX_VALUE))
                .addContainerGap())
                );
        // Vertically the picker keeps its preferred height and the scroll pane, preferred 284,
        // takes all the extra space; horizontally both stretch from 411.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup().addContainerGap()
                .add(pickerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(dataScrollPane, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE)
                .addContainerGap())
                );
    }

    /**
     * Shows the latest values while the checkbox is ticked, else the figures of the chosen range
     * once a picker has changed.
     */
    private void pollPickers() {
        try {
            // Checked first, so while the checkbox is ticked the latest values are refreshed on
            // every tick and the change flags are not consulted.
            if (pickerPanel.getCheckboxState()) {
                showValues(null, null);
            } else if (pickerPanel.picker1ChangeStatFlag || pickerPanel.picker2ChangeStatFlag) {
                // Both pickers are passed to setpickersFlag before the range is shown, whichever
                // of the two changed.
                pickerPanel.setpickersFlag(1);
                pickerPanel.setpickersFlag(2);
                // The picker times become Timestamps so figures can bind them as JDBC parameters.
                showValues(new Timestamp(pickerPanel.returnStartTime().getTime()),
                        new Timestamp(pickerPanel.returnEndTime().getTime()));
            }
        } catch (Exception e) {
            // Any failure, including a null con after a failed connection, is only printed, so the
            // timer goes on firing and the area keeps its last text.
            e.printStackTrace();
        }
    }

    /**
     * Lists every sensor with its humidity and temperature figures between start and end, or its
     * latest values when start is null.
     */
    private void showValues(Timestamp start, Timestamp end) throws SQLException {
        // The header uses sdf, so a range prints as two yyyy-MM-dd HH:mm:ss times, the form the
        // tests compare against.
        String s = start == null ? "Latest measured values\n"
                : "From " + sdf.format(start) + " to " + sdf.format(end) + "\n";
        // The statements are closed after each poll: the connection keeps every open one.
        try (Statement stmt = con.createStatement()) {
            ResultSet rs = stmt.executeQuery("SELECT * from Sensors");
            // Each Sensors row adds its ID and location, then one Humidity and one Temperature
            // line; with no sensors only the header is shown.
            while (rs.next()) {
                s += "\nSensor ID: " + rs.getInt("SensorID") + "\nLocation: " + rs.getString("Location") + "\n";
                s += figures("Humidity", "Hval", rs.getInt("SensorID"), start, end);
                s += figures("Temperature", "Tval", rs.getInt("SensorID"), start, end);
            }
        }
        // Set once after the loop, so an SQLException midway leaves the previous text in place
        // instead of a partial list.
        dataTextArea.setText(s);
    }

    private String figures(String table, String column, int sensorID, Timestamp start, Timestamp end)
            throws SQLException {
        // table and column are written into the SQL text, so they must name an existing table and
        // column; the sensor ID and the times are bound as parameters. Without start the newest
        // row by Time is read; with it, an aggregate over Time BETWEEN start and end, which
        // includes both ends.
        String sQry = start == null
                ? "SELECT " + column + ", Time FROM " + table + " WHERE SensorID=? ORDER BY Time DESC LIMIT 1"
                : "SELECT COUNT(*), AVG(" + column + "), MIN(" + column + "), MAX(" + column + ") FROM "
                        + table + " WHERE SensorID=? AND Time BETWEEN ? AND ?";
        // Closing the statement also closes rslt, since JDBC closes a statement's result set with
        // it.
        try (PreparedStatement ps = con.prepareStatement(sQry)) {
            ps.setInt(1, sensorID);
            if (start != null) {
                ps.setTimestamp(2, start);
                ps.setTimestamp(3, end);
            }
            ResultSet rslt = ps.executeQuery();
            // An aggregate query always returns one row, so found matters only for the
            // latest-value query, where no row means the sensor has no readings.
            boolean found = rslt.next();
            if (start == null) {
                return table + ": " + (found ? rslt.getFloat(1) + " at " + sdf.format(rslt.getTimestamp(2))
                        : "no readings") + "\n";
            } else if (rslt.getInt(1) == 0) {
                // Reached when COUNT(*) is 0, where AVG, MIN and MAX would be NULL; an end before
                // the start also matches no rows and lands here.
                return table + ": no readings in this range\n";
            }
            // E.g. humidity readings 40 and 60 in the range give "2 readings, average 50.0,
            // minimum 40.0, maximum 60.0".
            return table + ": " + rslt.getInt(1) + " readings, average " + rslt.getFloat(2) + ", minimum "
                    + rslt.getFloat(3) + ", maximum " + rslt.getFloat(4) + "\n";
        }
    }

    /**
     * Read by pollPickers for the checkbox state, the change flags and the chosen times.
     */
    private TestDateTimePicker pickerPanel;
    private JScrollPane dataScrollPane;
    private JTextArea dataTextArea;
    /**
     * Shared by the range header and the times of the latest readings.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Kept open for the panel's lifetime.
     */
    Connection con; // connection to MySQL db
}
