/*
 * Checks that saving the sensor settings panel writes its table edits to the Sensors table, and
 * that a malformed LastIP brings up a message naming it while no row changes. Rows are read back
 * through sensors() and compared with a one-line text.
 */
package obsavia;

import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SensorSettingsTest {

    private SensorSettings panel;
    private JTable table;

    @Before
    public void rows() throws Exception {
        Gui.reset("(1, 'Office', '127.0.0.1'), (2, 'Lab', '127.0.0.2')");
        panel = Gui.show(new SensorSettings());
        table = Gui.field(panel, "sensorsTable");
    }

    @Test
    public void saveWritesTheEditedLocationAndLastIP() throws Exception {
        Gui.edt(() -> {
            table.setValueAt("Store", 1, 1);
            table.setValueAt("10.0.0.7", 1, 2);
            ((JButton) Gui.field(panel, "saveButton")).doClick();
        });
        assertEquals("1 Office 127.0.0.1, 2 Store 10.0.0.7", sensors());
    }

    @Test
    public void aBadLastIPIsRefusedAndNothingSaved() throws Exception {
        Gui.edt(() -> {
            // A valid edit in row 0 beside the bad IP in row 1 shows that the whole save is
            // refused, since Office still comes back.
            table.setValueAt("Store", 0, 1);
            table.setValueAt("10.0.7", 1, 2);
        });
        // invokeLater returns at once, so this thread goes on to find the message dialog that the
        // click opens.
        SwingUtilities.invokeLater(((JButton) Gui.field(panel, "saveButton"))::doClick);
        JDialog dialog = Gui.dialog();
        assertTrue(String.valueOf(Gui.find(dialog, JOptionPane.class, p -> true).getMessage()).contains("10.0.7"));
        Gui.edt(dialog::dispose);
        assertEquals("1 Office 127.0.0.1, 2 Lab 127.0.0.2", sensors());
    }

    private static String sensors() throws Exception {
        try (Connection con = Gui.connect()) {
            ResultSet rs = con.createStatement().executeQuery("SELECT * FROM Sensors ORDER BY SensorID");
            String s = "";
            while (rs.next()) {
                s += (s.isEmpty() ? "" : ", ") + rs.getInt(1) + " " + rs.getString(2) + " " + rs.getString(3);
            }
            return s;
        }
    }
}
