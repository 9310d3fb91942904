/*
 * Checks the main HSBS Soft window: its title, its menus and four tabs, and what the File and Help
 * menu items do. One MainFrame, built on the event dispatch thread before any test, is shared by
 * all tests, so a test that opens a dialog disposes it before ending. The Close item is tried in a
 * separate JVM, because the test expects it to end the whole process.
 */
package obsavia;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainFrameTest {

    private static MainFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        // A single sensor is enough for the panels the frame builds to load.
        Gui.reset("(1, 'Office', '127.0.0.1')");
        Gui.edt(() -> {
            frame = new MainFrame();
            frame.setVisible(true);
        });
    }

    @Test
    public void opensWithMenusAndTabs() throws Exception {
        assertEquals("HSBS Soft", frame.getTitle());
        JMenuBar bar = frame.getJMenuBar();
        assertEquals(3, bar.getMenuCount());
        assertEquals("File Edit Help", bar.getMenu(0).getText() + " " + bar.getMenu(1).getText() + " "
                + bar.getMenu(2).getText());
        JTabbedPane tabs = Gui.field(frame, "mainTabPane");
        assertEquals(4, tabs.getTabCount());
        assertEquals("Node Monitor Data Analyzer Report Generator Sensor Settings", tabs.getTitleAt(0) + " "
                + tabs.getTitleAt(1) + " " + tabs.getTitleAt(2) + " " + tabs.getTitleAt(3));
    }

    @Test
    public void settingsShowsTheSensorSettingsTab() throws Exception {
        JTabbedPane tabs = Gui.field(frame, "mainTabPane");
        // settings is the menu item field; clicking it must switch the selected tab.
        Gui.edt(((JMenuItem) Gui.field(frame, "settings"))::doClick);
        assertEquals("Sensor Settings", tabs.getTitleAt(tabs.getSelectedIndex()));
    }

    @Test
    public void aboutAndManualShowTheirText() throws Exception {
        JDialog about = open("about");
        assertEquals("About HSBS Soft", about.getTitle());
        assertTrue(message(about).contains("wireless sensor network"));
        Gui.edt(about::dispose);
        JDialog manual = open("manual");
        assertTrue(message(manual).contains("Node Monitor") && message(manual).contains("Ping")
                && message(manual).contains("Sensor Settings"));
        Gui.edt(manual::dispose);
    }

    @Test
    public void saveReportSavesAsTheSaveButtonDoes() throws Exception {
        ReportGenerator report = Gui.field(frame, "reportGenerator");
        File dir = Files.createTempDirectory("report").toFile();
        // Index 1 of Save as writes text, as ReportGeneratorTest also expects; with the file name
        // left unchanged, the file is expected to be untitled.txt.
        Gui.edt(() -> {
            ((JTextField) Gui.field(report, "pathTextField")).setText(dir.getPath());
            ((JComboBox) Gui.field(report, "saveAsComboBox")).setSelectedIndex(1);
            ((JEditorPane) Gui.field(report, "editorPane")).setText("Report text");
            ((JMenuItem) Gui.field(frame, "saveRep")).doClick();
        });
        assertEquals("Report text", Files.readString(new File(dir, "untitled.txt").toPath()));
    }

    @Test
    public void printPutsAPdfIntoThePdfFolder() throws Exception {
        ReportGenerator report = Gui.field(frame, "reportGenerator");
        Gui.edt(() -> ((JEditorPane) Gui.field(report, "editorPane")).setText("Printed report"));
        File pdfs = new File(System.getProperty("user.home"), "PDF");
        // One second back, so a PDF whose file-system time is rounded down still counts as new.
        long since = System.currentTimeMillis() - 1000;
        JDialog dialog = open("printRep");
        // Pressing Print in the print dialog is expected to write a PDF into the PDF folder of the
        // user's home; the wait allows up to 30 seconds.
        Gui.edt(Gui.find(dialog, JButton.class, b -> "Print".equals(b.getText()))::doClick);
        Gui.waitFor("a new PDF in ~/PDF", () -> {
            File[] files = pdfs.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].getName().endsWith(".pdf") && files[i].lastModified() >= since) {
                    return true;
                }
            }
            return false;
        }, 30000);
    }

    @Test
    public void closeEndsTheProgram() throws Exception {
        // Starts CloseMain with the same java and class path as this test, then waits up to 60
        // seconds for it to end.
        Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), CloseMain.class.getName()).inheritIO().start();
        assertTrue(child.waitFor(60, TimeUnit.SECONDS));
        // CloseMain exits with 3 only if it is still running ten seconds after Close, so 0 means
        // Close itself ended the process with status 0.
        assertEquals(0, child.exitValue());
    }

    /** Opens the main window and chooses File > Close; exits with 3 if the program goes on. */
    public static class CloseMain {
        public static void main(String[] args) throws Exception {
            SwingUtilities.invokeAndWait(() -> {
                MainFrame f = new MainFrame();
                f.setVisible(true);
                ((JMenuItem) Gui.field(f, "closePr")).doClick();
            });
            Thread.sleep(10000);
            System.exit(3);
        }
    }

    /** Chooses the menu item later on the event dispatch thread, and returns the dialog it opens. */
    private static JDialog open(String item) throws Exception {
        // invokeLater, not Gui.edt: a modal dialog blocks doClick until the dialog closes, so
        // waiting for the click would never return.
        SwingUtilities.invokeLater(((JMenuItem) Gui.field(frame, item))::doClick);
        return Gui.dialog();
    }

    private static String message(JDialog dialog) {
        // The message shown by the first JOptionPane inside the dialog.
        return String.valueOf(Gui.find(dialog, JOptionPane.class, p -> true).getMessage());
    }
}
