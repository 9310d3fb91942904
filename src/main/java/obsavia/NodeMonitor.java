/*
 * Shows which wireless sensors are active, in a tree and on a floor-plan map, and lets the user
 * ping or reboot a sensor. The constructor opens a JDBC connection to a MySQL database. For each
 * Sensors row it adds a SensorTreeNode holding the location, ID and IP, marked active if it has a
 * Humidity row from the last 30 seconds. A Swing timer then runs checkActivity every 5 seconds,
 * which repeats the check with a 5-second window, updates node states and the two map labels, and
 * repaints. A right-click stores the tree path under the mouse, which the Ping and Reboot handlers
 * read later.
 */
package obsavia;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.EOFException;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * This is NodeMonitor tab panel for checking sensor status and state
 */
public class NodeMonitor extends JPanel {

    /**
     * Scroll pane around the log area that ping results are appended to.
     */
    private JScrollPane bottomTextPane;

    /**
     * Creates new form NodeMonitor
     */
    public NodeMonitor() {

        // Any failure in this block, such as a missing driver, an unreachable database or a
        // malformed row, ends the loading in the catch below. The panel is still built with the
        // nodes added so far.
        try {
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            String url = "jdbc:mysql://localhost/HSBS_WSN";
            // The connection stays open in con so checkActivity can reuse it on every tick.
            con = DriverManager.getConnection(url, "root", "PASSWORD");
            System.out.println("URL: " + url);
            System.out.println("Connection: " + con);
            Statement stmt = con.createStatement();
            // A second statement is needed because running another query on stmt would close rs
            // while it is still being iterated.
            Statement stmt2 = con.createStatement();

            String sQry = "SELECT * from Sensors";
            ResultSet rs = stmt.executeQuery(sQry);

            while (rs.next()) {          //adds Sensors from MySQL db to JTree
                SensorTreeNode tmp = new SensorTreeNode("Node " + rs.getInt("SensorID"));
                tmp.setLocation(rs.getString("Location"));
                tmp.setSensorID(rs.getInt("SensorID"));
                String s = rs.getString("LastIP");
                // LastIP is split on dots into at most four parts, and each part becomes a byte. A
                // part above 127 wraps, e.g. 200 becomes -56, which InetAddress.getByAddress reads
                // back as 200. A null value or fewer than four parts throws and ends the load
                // through the catch.
                String sip[] = s.split("\\.",4);
                byte b[] = {Integer.valueOf(sip[0]).byteValue(),
                    Integer.valueOf(sip[1]).byteValue(), Integer.valueOf(sip[2]).byteValue(),
                    Integer.valueOf(sip[3]).byteValue()};
                tmp.setSensorIP(b);

                // GROUP BY yields at most one row, so rslt.first() is true exactly when this
                // sensor has a Humidity row newer than 30 seconds before the database's current
                // time.
                sQry = "SELECT SensorID sid, COUNT( * ) c FROM Humidity WHERE Time > "
                        + "SUBTIME( NOW( ) , '0 0:0:30.000000' ) AND SensorID=" + tmp.getSensorID()
                        + " GROUP BY sid ";

                ResultSet rslt = stmt2.executeQuery(sQry);

                if (rslt.first()) {
                    tmp.setActive();
                } else {
                    tmp.setInactive();
                }

                // root is set by a field initializer, so it exists here before initComponents
                // builds the JTree on it; children keep the row order of the Sensors query.
                root.add(tmp);
            }
            stmt.close();
            stmt2.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called after loading so the tree is created over a root that already holds the sensor
        // nodes.
        initComponents();

        ImageIcon inactiveIcon = new ImageIcon("images/red.jpg");
        ImageIcon activeIcon = new ImageIcon("images/green.jpg");
        if (inactiveIcon != null) {      //Paints leaf icons according to active -- inactive states
            // The renderer's constructor takes the inactive icon first, then the active one.
            nodeTree.setCellRenderer(new MyRenderer(inactiveIcon, activeIcon));
        } else {
            System.err.println("Missing icons");
        }

        // javax.swing.Timer fires on the event dispatch thread, so each check and its repaint run
        // there, 5000 ms apart; this class starts the timer and never stops it.
        Timer checkTimer = new Timer(5000, new ActionListener() {    //Sets 5 sec. period timer
            public void actionPerformed(ActionEvent e) {
                checkActivity();          //Checks whether node is active or inactive
            }
        });
        checkTimer.start();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        nodeRightClickMenu = new JPopupMenu();
        pingMenuItem = new JMenuItem();
        rebootMenuItem = new JMenuItem();
        leftTreePane = new JScrollPane();
        // The tree is built on the shared root, so the nodes whose state checkActivity changes are
        // the ones it displays.
        nodeTree = new JTree(root);
        bottomTextPane = new JScrollPane();
        logTextArea = new JTextArea();
        mapPanel = new javax.swing.JLayeredPane();
        // Both map markers show the red icon until the first timer tick sets them.
        sensor1Label = new JLabel(new ImageIcon("images/redO.gif"));
        sensor2Label = new JLabel(new ImageIcon("images/redO.gif"));

        pingMenuItem.setText("Ping");
        pingMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pingMenuItemActionPerformed(evt);
            }
        });
        nodeRightClickMenu.add(pingMenuItem);

        rebootMenuItem.setText("Reboot");
        rebootMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rebootMenuItemActionPerformed(evt);
            }
        });
        nodeRightClickMenu.add(rebootMenuItem);

        nodeTree.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                nodeTreeMouseReleased(evt);
            }
        }
        );
        leftTreePane.setViewportView(nodeTree);

        logTextArea.setColumns(20);
        logTextArea.setRows(5);
        bottomTextPane.setViewportView(logTextArea);

        ImageIcon image = new ImageIcon("images/desks.gif");
        JLabel background = new JLabel(image);
        background.setBounds(0, 0, image.getIconWidth(), image.getIconHeight());
        // The background image sits on the default layer and the two sensor labels on the popup
        // layer, which JLayeredPane paints above it. Positions are absolute pixel bounds over the
        // image.
        mapPanel.add(background, JLayeredPane.DEFAULT_LAYER);
        sensor1Label.setText("1");
        sensor1Label.setBounds(80, 30, 80, 60);
        mapPanel.add(sensor1Label, JLayeredPane.POPUP_LAYER);
        sensor2Label.setText("2");
        sensor2Label.setBounds(90, 220, 80, 60);
        mapPanel.add(sensor2Label, JLayeredPane.POPUP_LAYER);

        // The tree pane keeps a fixed width of 152 pixels while the map and log grow with the
        // panel; tree and map share the height above the log.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                .add(GroupLayout.LEADING, bottomTextPane, GroupLayout.DEFAULT_SIZE, 411, Short.MAX_VALUE)
                .add(GroupLayout.LEADING, layout.createSequentialGroup()
                .add(leftTreePane, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED)
                .add(mapPanel, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)))
                .addContainerGap())
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(mapPanel, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE).add(leftTreePane, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(bottomTextPane, GroupLayout.DEFAULT_SIZE, 85, Short.MAX_VALUE)
                .addContainerGap())
                );
    }

    private void nodeTreeMouseReleased(MouseEvent evt) {

        // BUTTON3 is normally the right button. tpath is null when the click is outside any row;
        // Ping and Reboot then do nothing, as on the root row.
        if (evt.getButton() == MouseEvent.BUTTON3) {
            // The click point and the path under it are kept in fields because the menu item
            // handlers run later and must know which node was right-clicked.
            p = evt.getPoint();
            nodeRightClickMenu.show(nodeTree, p.x, p.y);
            tpath = nodeTree.getPathForLocation(p.x, p.y);
            // Selecting the path highlights the node the menu will act on.
            nodeTree.setSelectionPath(tpath);
        }
    }

    private void checkActivity() {
        try {
            // One statement serves every child; each executeQuery closes the previous result set,
            // which is no longer needed by then.
            Statement stmt = con.createStatement();

            // Each child is queried by its own SensorID. The 5-second window matches the timer
            // period, so a node counts as active only if it reported since the last tick. Only
            // sensors 1 and 2 have map labels, chosen by SensorID.
            for (int i = 1; i <= root.getChildCount(); i++) {
                // Index i - 1 covers 0 to getChildCount() - 1. The cast holds because only
                // SensorTreeNode objects are ever added to root.
                SensorTreeNode tmp = (SensorTreeNode) root.getChildAt(i - 1);
                String sQry = "SELECT SensorID sid, COUNT( * ) c FROM Humidity WHERE Time > "
                        + "SUBTIME( NOW( ) , '0 0:0:5.000000' ) AND SensorID=" + tmp.getSensorID() + " GROUP BY sid ";

                ResultSet rslt = stmt.executeQuery(sQry);
                // Icons are loaded by file name relative to the working directory, once per child
                // on every tick.
                ImageIcon act = new ImageIcon("images/greenO.gif");
                ImageIcon inact = new ImageIcon("images/redO.gif");

                if (rslt.first()) {          //If tested sensor inside sql response make it active, else make it inactive
                    tmp.setActive();
                    if (tmp.getSensorID() == 1) {
                        sensor1Label.setIcon(act);
                    } else if (tmp.getSensorID() == 2) {
                        sensor2Label.setIcon(act);
                    }

                } else {
                    tmp.setInactive();
                    if (tmp.getSensorID() == 1) {
                        sensor1Label.setIcon(inact);
                    } else if (tmp.getSensorID() == 2) {
                        sensor2Label.setIcon(inact);
                    }

                }

                // paintAll paints this panel and its children into the Graphics of leftTreePane's
                // parent, so tree icons and map markers show the new state straight after each
                // child.
                Graphics nodeGraph = leftTreePane.getParent().getGraphics();
                paintAll(nodeGraph);  //Used for painting node status on JTree and MapPanel

            }
            stmt.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pingMenuItemActionPerformed(ActionEvent evt) {

        if (tpath == null || !(tpath.getLastPathComponent() instanceof SensorTreeNode)) {
            return;
        }
        SensorTreeNode tmp = (SensorTreeNode) tpath.getLastPathComponent();
        System.out.println(tmp.getLocation());
        String s;

        try {
            // Address PING
            PingTimer t = new PingTimer();
            // getByAddress takes the four stored bytes without a name lookup; it throws
            // UnknownHostException only for an array of illegal length.
            InetAddress address = InetAddress.getByAddress(tmp.getSensorIP());
            s = "Node IP: " + address.getHostAddress() + "\n";

            t.start();
            // isReachable waits up to 5000 ms. The timer brackets only this call; its duration is
            // divided by 1E06 and shown with an ms suffix.
            s = s + "Reachable: " + address.isReachable(5000) + "\n";
            t.end();
            s = s + "Took: " + t.duration() / 1E06 + "ms\n";
            s = s + "Location: " + tmp.getLocation() + "\n";
            // end of address PING
        } catch (UnknownHostException e) {
            // On either exception s is replaced by a single error line, dropping the IP line
            // already built.
            s = "Coudn't get route to host\n";
        } catch (IOException e) {
            s = "Host doesn't responding\n";
        }

        // Each result is appended, so earlier pings stay visible above it.
        logTextArea.append(s);
    }

    private void rebootMenuItemActionPerformed(ActionEvent evt) {

        Socket s = null;
        if (tpath == null || !(tpath.getLastPathComponent() instanceof SensorTreeNode)) {
            return;
        }
        SensorTreeNode tmp = (SensorTreeNode) tpath.getLastPathComponent();
        try {
            // The command is sent over a plain TCP connection to port 2001 at the node's stored
            // IP.
            int serverPort = 2001; // the server port
            InetAddress address = InetAddress.getByAddress(tmp.getSensorIP());
            s = new Socket(address, serverPort);
            PrintWriter out = new PrintWriter(s.getOutputStream(), true);

            // PrintWriter's autoflush acts only on println, printf and format, so close() is what
            // pushes the written characters out; it also closes the socket's stream.
            out.write("12345");
            out.close();
        } catch (UnknownHostException e) {
            System.out.println("Sock:" + e.getMessage());
        } catch (EOFException e) {
            // EOFException is a subclass of IOException, so its catch has to come first. Every
            // failure here is only printed to standard output.
            System.out.println("EOF:" + e.getMessage());
        } catch (IOException e) {
            System.out.println("IO:" + e.getMessage());
        } finally {
            // s stays null if connecting failed. Otherwise it is closed here, which has no further
            // effect if out.close() already closed it.
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                    System.out.println("close:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Renderer that picks the leaf icon from the node's active flag each time a row is painted, so
     * a repaint after checkActivity shows the current state.
     */
    private class MyRenderer extends DefaultTreeCellRenderer {

        Icon activeIcon;
        Icon inactiveIcon;

        public MyRenderer(Icon inact, Icon act) {
            activeIcon = act;
            inactiveIcon = inact;
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                boolean expanded, boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);	// applies default rendering

            if (leaf && value instanceof SensorTreeNode) {		//if a sensor is a leaf, then it is checked to see if it is ACTIVE
                if (isActiveNode(value)) {
                    setIcon(activeIcon);
                } else {
                    setIcon(inactiveIcon);
                }
            }
            return this;
        }

        protected boolean isActiveNode(Object value) {		//checks if node is active

            // Only SensorTreeNode leaves reach here. root is a plain node, a leaf when no sensors
            // were loaded, and keeps the default icon.
            SensorTreeNode node = (SensorTreeNode) value;
            return node.isActive();
        }
    }
    /**
     * Shared tree root: filled by the constructor, walked by checkActivity and displayed by
     * nodeTree.
     */
    private DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    private JScrollPane leftTreePane;
    private JTextArea logTextArea;
    private javax.swing.JLayeredPane mapPanel;
    private JPopupMenu nodeRightClickMenu;
    private JTree nodeTree;
    private JMenuItem pingMenuItem;
    private JMenuItem rebootMenuItem;
    private JLabel sensor1Label;
    private JLabel sensor2Label;
    /**
     * Last right-click point and the tree path found there; tpath is read by the Ping and Reboot
     * handlers.
     */
    private Point p;
    private TreePath tpath;
    Connection con; // connection to MySQL db
}
