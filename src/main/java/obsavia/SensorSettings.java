/*
 * Lets the user edit each sensor's Location and LastIP in a table and write them back to the
 * Sensors table of HSBS_WSN. The constructor fills sensorsModel from Sensors, and only then does
 * initComponents wrap the model in a JTable. The Save button's handler first checks every LastIP,
 * then updates each row by its SensorID over the same connection. sensorsModel is initialized at
 * its declaration, so it already exists when the constructor body adds rows to it.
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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * This is the Sensor Settings tab panel for editing each sensor's location and last IP.
 */
public class SensorSettings extends JPanel {

    /**
     * Creates new form SensorSettings
     */
    public SensorSettings() {

        // Every Sensors row is read into the table model before initComponents builds the table
        // over it. If the connection fails, con stays null and the table stays empty.
        try {
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            String url = "jdbc:mysql://localhost/HSBS_WSN";
            con = DriverManager.getConnection(url, "root", "PASSWORD");
            Statement stmt = con.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * from Sensors");
            while (rs.next()) {
                // SensorID is stored as an Integer and the other two values as Strings; the save
                // handler casts them back to those types.
                sensorsModel.addRow(new Object[]{rs.getInt("SensorID"), rs.getString("Location"),
                    rs.getString("LastIP")});
            }
            stmt.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        initComponents();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        sensorsScrollPane = new JScrollPane();
        // The table shares sensorsModel, so the rows loaded earlier show at once and edits go
        // straight into the model the save handler reads.
        sensorsTable = new JTable(sensorsModel);
        saveButton = new JButton();

        sensorsScrollPane.setViewportView(sensorsTable);

        saveButton.setText("Save");
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup().addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(sensorsScrollPane, GroupLayout.DEFAULT_SIZE, 411, Short.MAX_VALUE)
                .add(saveButton))
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup().addContainerGap()
                .add(sensorsScrollPane, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(saveButton)
                .addContainerGap())
                );
    }

    /**
     * Writes every row's Location and LastIP back to Sensors. The other panels stop loading
     * sensors at a LastIP that is not four dot-separated numbers, so such a value is refused and
     * nothing is saved.
     */
    private void saveButtonActionPerformed(ActionEvent evt) {
        // Commits a cell that is still being typed into, so its value reaches the model and is
        // both checked and saved; without this the last edit would be missed.
        if (sensorsTable.isEditing()) {
            sensorsTable.getCellEditor().stopCellEditing();
        }
        for (int i = 0; i < sensorsModel.getRowCount(); i++) {
            // String.valueOf turns a null LastIP into "null", which fails the pattern, so a sensor
            // with no LastIP blocks saving until one is entered.
            String ip = String.valueOf(sensorsModel.getValueAt(i, 2));
            if (!ip.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
                JOptionPane.showMessageDialog(this, "Sensor " + sensorsModel.getValueAt(i, 0)
                        + ": LastIP must be four dot-separated numbers, not \"" + ip + "\".",
                        "Sensor Settings", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // One prepared statement serves every row, with only its parameters changing. Each
        // executeUpdate stands alone, so under the JDBC default autocommit the rows written before
        // a failing one stay written.
        try (PreparedStatement ps = con.prepareStatement("UPDATE Sensors SET Location=?, LastIP=? WHERE SensorID=?")) {
            for (int i = 0; i < sensorsModel.getRowCount(); i++) {
                ps.setString(1, (String) sensorsModel.getValueAt(i, 1));
                ps.setString(2, (String) sensorsModel.getValueAt(i, 2));
                // SensorID is the WHERE key and column 0 cannot be edited, so each row updates the
                // sensor it was loaded from.
                ps.setInt(3, (Integer) sensorsModel.getValueAt(i, 0));
                ps.executeUpdate();
            }
        } catch (SQLException ex) {
            // Failures are only logged; no dialog tells the user that the save did not finish.
            Logger.getLogger(SensorSettings.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * One row per sensor: SensorID, Location, LastIP. Only Location and LastIP can be edited.
     */
    private DefaultTableModel sensorsModel = new DefaultTableModel(new String[]{"SensorID", "Location", "LastIP"}, 0) {
        // Column 0, SensorID, stays read-only because saving finds each row's sensor by it.
        public boolean isCellEditable(int row, int column) {
            return column > 0;
        }
    };
    private JScrollPane sensorsScrollPane;
    private JTable sensorsTable;
    private JButton saveButton;
    /**
     * Kept open for the panel's lifetime.
     */
    Connection con; // connection to MySQL db
}
