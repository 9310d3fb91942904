/*
 * Builds the application's main window: a tabbed pane holding the node monitor, data analyzer,
 * report generator and sensor settings panels, under a File, Edit and Help menu bar. Each menu
 * item's listener calls a private handler. The handler either forwards to a tab panel, switches
 * tabs, shows a message dialog or exits. All four panels are constructed inside initComponents, so
 * any work their constructors do runs while the frame is being built. main creates and shows the
 * frame on the Swing event thread.
 */
package obsavia;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;

import org.jdesktop.layout.GroupLayout;

/**
 * Main frame which contains all panels for executing GUI.
 * GUI is written using the java Swing library.
 */
public class MainFrame extends JFrame {

    /**
     * Creates new form MainFrame
     */
    public MainFrame() {
        // Everything, the four tab panels included, is built here; the frame stays hidden until
        // main calls setVisible.
        initComponents();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     * Also here initializes all panels of the tab pane.
     */
    private void initComponents() {

        mainTabPane = new JTabbedPane();
        jMenuBar1 = new JMenuBar();
        fileMenu = new JMenu();
        saveRep = new JMenuItem();
        printRep = new JMenuItem();
        jSeparator1 = new JSeparator();
        closePr = new JMenuItem();
        editMenu = new JMenu();
        settings = new JMenuItem();
        helpMenu = new JMenu();
        about = new JMenuItem();
        manual = new JMenuItem();

        // Closing the window ends the whole JVM, the same result as File > Close.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("HSBS Soft");

        // initializing the tab panes
        nodeMonitor = new NodeMonitor();
        // Each panel's constructor runs here, before the frame is shown; NodeMonitor's, for
        // instance, queries its database and starts a repeating timer.
        dataAnalyzer = new DataAnalyzer();
        reportGenerator = new ReportGenerator();
        sensorSettings = new SensorSettings();

        // initializing the file menu
        fileMenu.setText("File");

        saveRep.setText("Save Report");
        // Each menu item gets an anonymous listener that only delegates to a named private handler
        // further down.
        saveRep.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveRepActionPerformed(evt);
            }
        });
        fileMenu.add(saveRep);

        printRep.setText("Print");
        printRep.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printRepActionPerformed(evt);
            }
        });
        fileMenu.add(printRep);
        fileMenu.add(jSeparator1);

        closePr.setText("Close");
        closePr.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closePrActionPerformed(evt);
            }
        });
        fileMenu.add(closePr);

        jMenuBar1.add(fileMenu);

        // initializing the edit menu
        editMenu.setText("Edit");

        settings.setText("Settings");
        settings.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                settingsActionPerformed(evt);
            }
        });
        editMenu.add(settings);

        jMenuBar1.add(editMenu);

        // initializing the help menu
        helpMenu.setText("Help");

        about.setText("About HSBS Soft");
        about.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aboutActionPerformed(evt);
            }
        });
        helpMenu.add(about);

        manual.setText("User Manual");
        manual.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                manualActionPerformed(evt);
            }
        });
        helpMenu.add(manual);

        jMenuBar1.add(helpMenu);

        setJMenuBar(jMenuBar1);

        // One parallel group per axis makes the tab pane fill the content pane: preferred 797 by
        // 481 pixels, growing up to Short.MAX_VALUE when the frame is resized.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(mainTabPane, GroupLayout.DEFAULT_SIZE, 797, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)

            .add(mainTabPane, GroupLayout.DEFAULT_SIZE, 481, Short.MAX_VALUE)
        );

        // Tabs are indexed in the order they are added, so Node Monitor is index 0 and is the tab
        // selected at start.
        mainTabPane.addTab("Node Monitor", nodeMonitor);
        mainTabPane.addTab("Data Analyzer", dataAnalyzer);
        mainTabPane.addTab("Report Generator", reportGenerator);
        mainTabPane.addTab("Sensor Settings", sensorSettings);

        // pack sizes the frame from the preferred sizes of the layout and menu bar, so it has to
        // come after both are in place.
        pack();
    }

    private void saveRepActionPerformed(ActionEvent evt) {
        // Reuses the report panel's own save handler, passing the menu event on, so a report can
        // be saved while another tab is showing.
        reportGenerator.saveButtonActionPerformed(evt);
    }

    private void printRepActionPerformed(ActionEvent evt) {
        // Printing is left entirely to the report panel.
        reportGenerator.printReport();
    }

    private void settingsActionPerformed(ActionEvent evt) {
        // Selects the settings tab by component rather than by index, so it keeps working if the
        // tab order above changes.
        mainTabPane.setSelectedComponent(sensorSettings);
    }

    private void aboutActionPerformed(ActionEvent evt) {
        // The dialog is modal over this frame; the handler returns once it is dismissed.
        JOptionPane.showMessageDialog(this, "HSBS Soft\n"
                + "Watches a wireless sensor network: node states, humidity and temperature data, reports.",
                "About HSBS Soft", JOptionPane.INFORMATION_MESSAGE);
    }

    private void manualActionPerformed(ActionEvent evt) {
        JOptionPane.showMessageDialog(this,
                "Node Monitor: the tree and the map show each node, green when it has reported in the\n"
                + "last seconds, red when not. Right-click a node: Ping logs its IP, whether it is\n"
                + "reachable, the time taken and its location; Reboot sends it the reboot command.\n\n"
                + "Data Analyzer: choose a start and an end time to see each sensor's humidity and\n"
                + "temperature figures for that range, or tick Latest Measured Values.\n\n"
                + "Report Generator: Generate writes the report of the last 30 minutes, as the Include\n"
                + "boxes ask; edit it, Clear it, or Save it to Path/File Name as PDF or text.\n"
                + "File > Save Report and File > Print save and print it from any tab.\n\n"
                + "Sensor Settings: edit a sensor's Location or LastIP and press Save.",
                "User Manual", JOptionPane.INFORMATION_MESSAGE);
    }

    private void closePrActionPerformed(ActionEvent evt) {
        // Ends the JVM with status 0, as closing the window does.
        System.exit(0);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Building and showing the frame is queued on the Swing event dispatch thread, where Swing
        // components are meant to be created and used.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new MainFrame().setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify
    private JMenuItem about;
    private JMenu editMenu;
    private JMenuItem closePr;
    private JMenu fileMenu;
    private JMenu helpMenu;
    private JMenuBar jMenuBar1;
    private JSeparator jSeparator1;
    private JTabbedPane mainTabPane;
    /**
     * The panels are kept as fields so the menu handlers can reach reportGenerator and
     * sensorSettings after construction.
     */
    private NodeMonitor nodeMonitor;
    private DataAnalyzer dataAnalyzer;
    private ReportGenerator reportGenerator;
    private SensorSettings sensorSettings;
    private JMenuItem manual;
    private JMenuItem printRep;
    private JMenuItem saveRep;
    private JMenuItem settings;
    // End of variables declaration
}
