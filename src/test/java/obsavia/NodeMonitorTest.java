/*
 * Tests NodeMonitor's tree, sensor map and node menu against HSBS_WSN. Nodes with recent Humidity
 * rows are drawn green and the others red, and a right-click menu pings or reboots a node. The
 * sensors get loopback addresses, so ping and reboot reach this machine.
 */
package obsavia;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTree;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NodeMonitorTest {

    /**
     * IDs 1 and 3, so the tests can show that sensor2Label follows SensorID 2 rather than the
     * second row.
     */
    private static final String SENSORS = "(1, 'Office', '127.0.0.1'), (3, 'Lab', '127.0.0.3')";

    @Test
    public void treeShowsActiveAndInactiveNodes() throws Exception {
        Gui.reset(SENSORS);
        Gui.sql("INSERT INTO Humidity VALUES (1, SUBTIME(NOW(), '0:0:20'), 50)");
        NodeMonitor panel = Gui.show(new NodeMonitor());
        // A humidity reading 20 seconds old makes node 1 green when the panel is built; node 3 has
        // no readings and is red.
        assertEquals("Node 1 images/green.jpg, Node 3 images/red.jpg", leaves(panel));
    }

    @Test
    public void anEmptySensorsTableShowsTheRootAlone() throws Exception {
        // Only Humidity and Sensors are emptied; with no sensors the tree holds only its root.
        Gui.sql("DELETE FROM Humidity", "DELETE FROM Sensors");
        NodeMonitor panel = Gui.show(new NodeMonitor());
        assertEquals(1, ((JTree) Gui.field(panel, "nodeTree")).getRowCount());
    }

    @Test
    public void eachTickRefreshesTreeAndMapByTheSensorID() throws Exception {
        Gui.reset(SENSORS);
        NodeMonitor panel = Gui.show(new NodeMonitor());
        JLabel label1 = Gui.field(panel, "sensor1Label");
        JLabel label2 = Gui.field(panel, "sensor2Label");
        // Rows a few seconds ahead stay inside the 5-second window until the next tick.
        Gui.sql("INSERT INTO Humidity VALUES (1, ADDTIME(NOW(), '0:0:3'), 50), (3, ADDTIME(NOW(), '0:0:3'), 50)");
        // The 12-second waits allow for more than one refresh tick.
        Gui.waitFor("both nodes turn active", () -> leaves(panel).equals(
                "Node 1 images/green.jpg, Node 3 images/green.jpg") && icon(label1).equals("images/greenO.gif"), 12000);
        // No sensor has ID 2, so the second map label stays red even while node 3 is green.
        assertEquals("images/redO.gif", icon(label2));
        Gui.sql("DELETE FROM Humidity");
        Gui.waitFor("both nodes turn inactive", () -> leaves(panel).equals(
                "Node 1 images/red.jpg, Node 3 images/red.jpg") && icon(label1).equals("images/redO.gif"), 12000);
    }

    @Test
    public void pingLogsTheNode() throws Exception {
        Gui.reset(SENSORS);
        NodeMonitor panel = Gui.show(new NodeMonitor());
        choose(panel, 0, "pingMenuItem");
        String log = ((JTextArea) Gui.field(panel, "logTextArea")).getText();
        assertTrue(log, log.contains("Node IP: 127.0.0.1\nReachable: true\nTook: "));
        assertTrue(log, log.contains("Location: Office"));
    }

    @Test
    public void rebootSendsTheCommandToPort2001() throws Exception {
        Gui.reset(SENSORS);
        NodeMonitor panel = Gui.show(new NodeMonitor());
        // Listens on port 2001 at node 3's address, with a backlog of 1, before the menu item is
        // chosen, so the panel's connection finds it.
        try (ServerSocket node = new ServerSocket(2001, 1, InetAddress.getByName("127.0.0.3"))) {
            choose(panel, 1, "rebootMenuItem");
            try (Socket s = node.accept(); InputStream in = s.getInputStream()) {
                // readAllBytes returns only once the panel closes its side, so the whole command
                // must arrive as exactly these bytes.
                assertEquals("12345", new String(in.readAllBytes(), "US-ASCII"));
            }
        }
    }

    /** Right-clicks the tree's row and chooses the item of the menu that opens. */
    private static void choose(NodeMonitor panel, int row, String item) throws Exception {
        JTree tree = Gui.field(panel, "nodeTree");
        Gui.edt(() -> {
            // row + 1 because row 0 is the root.
            Gui.rightClick(tree, row + 1);
            ((JMenuItem) Gui.field(panel, item)).doClick();
        });
    }

    /** Each leaf's text and icon, as the tree paints them. */
    private static String leaves(NodeMonitor panel) {
        JTree tree = Gui.field(panel, "nodeTree");
        String s = "";
        for (int row = 1; row < tree.getRowCount(); row++) {
            Object node = tree.getPathForRow(row).getLastPathComponent();
            // Asks the renderer for an unselected leaf, which gives the text and icon the tree
            // would paint for that row.
            JLabel c = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false, true, row, false);
            s += (row > 1 ? ", " : "") + c.getText() + " " + icon(c);
        }
        return s;
    }

    private static String icon(JLabel label) {
        // The ImageIcon's description, here the image path, shows which icon is drawn.
        return ((ImageIcon) label.getIcon()).getDescription();
    }
}
