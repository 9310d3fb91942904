/*
 * Helpers shared by the panel tests. They write rows into HSBS_WSN over short-lived connections
 * and read a panel's private fields by reflection. They also run code on the Swing event dispatch
 * thread and poll for the conditions or dialogs that the panels' timers and modal windows produce.
 */
package obsavia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertTrue;

/**
 * Test helpers: rows in HSBS_WSN, the panels' own fields, and the event dispatch thread.
 */
class Gui {

    static Connection connect() throws Exception {
        Class.forName("com.mysql.jdbc.Driver");
        // Same URL and account as the panels, so the tests set exactly the rows the panels read.
        return DriverManager.getConnection("jdbc:mysql://localhost/HSBS_WSN", "root", "PASSWORD");
    }

    /** Runs each statement on HSBS_WSN. */
    static void sql(String... statements) throws Exception {
        // All statements share one connection and one statement, both closed at the end; if one
        // statement fails, the rest are skipped.
        try (Connection con = connect(); Statement stmt = con.createStatement()) {
            for (String s : statements) {
                stmt.executeUpdate(s);
            }
        }
    }

    /** Empties the three tables and inserts the given Sensors rows. */
    static void reset(String sensors) throws Exception {
        sql("DELETE FROM Humidity", "DELETE FROM Temperature", "DELETE FROM Sensors",
                "INSERT INTO Sensors VALUES " + sensors);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class, not its superclasses, so name must
            // be a field declared in the panel or frame itself. The checked exception is wrapped
            // so that lambdas can call this.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void edt(Runnable r) throws Exception {
        // Blocks until r has run; it cannot be called from the event dispatch thread itself.
        SwingUtilities.invokeAndWait(r);
    }

    /** Shows the panel in a frame of its own, as the tab pane would. */
    static <T extends Component> T show(T panel) throws Exception {
        edt(() -> {
            JFrame frame = new JFrame();
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);
        });
        return panel;
    }

    /** Releases the right button over the tree's row, on the event dispatch thread. */
    static void rightClick(JTree tree, int row) {
        Rectangle r = tree.getRowBounds(row);
        // A synthetic right-button release 5 pixels inside the row, flagged as a popup trigger.
        // Row 0 is the tree's root.
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
    }

    static void waitFor(String what, BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Polls every 100 ms; the final check after the loop lets a condition that turns true at
        // the deadline still pass.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Waits for a modal dialog, shown by an action started with invokeLater, and returns it. */
    static JDialog dialog() throws Exception {
        JDialog[] found = new JDialog[1];
        waitFor("a dialog", () -> {
            // Scans every window on each poll and keeps the last showing JDialog, for up to ten
            // seconds.
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    found[0] = (JDialog) w;
                }
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    /** The first component of the given type under c that passes the test, in depth-first order. */
    static <T> T find(Container c, Class<T> type, Predicate<T> test) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type, test);
                if (t != null) {
                    return t;
                }
            }
        }
        // Returns null when no component under c matches.
        return null;
    }
}
