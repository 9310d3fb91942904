/*
 * Tests ReportGenerator's buttons: generating a per-sensor report, clearing it, saving it as text
 * or PDF, choosing a folder, and selecting a tree node by right-click. Each test starts from three
 * sensors whose readings give known averages. Buttons are pressed on the event dispatch thread
 * through reflected fields.
 */
package obsavia;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReportGeneratorTest {

    private ReportGenerator panel;
    private JEditorPane editor;

    @Before
    public void rows() throws Exception {
        Gui.reset("(1, 'Office', '127.0.0.1'), (2, 'Lab', '127.0.0.2'), (3, 'Hall', '127.0.0.3')");
        // Sensor 1's humidity readings 40 and 60 average 50.0. Sensor 2's only reading is an hour
        // old and it has no temperature, so its section carries no averages.
        Gui.sql("INSERT INTO Humidity VALUES (1, NOW(), 40), (1, NOW(), 60), (3, NOW(), 70),"
                + " (2, SUBTIME(NOW(), '1:0:0'), 99)",
                "INSERT INTO Temperature VALUES (1, NOW(), 20), (3, NOW(), 30)");
        panel = Gui.show(new ReportGenerator());
        editor = Gui.field(panel, "editorPane");
    }

    @Test
    public void generateShowsEachSensorWithItsOwnAverages() throws Exception {
        press("genButton");
        // Sections are separated by a blank line; the first is the header, whose time varies, so
        // it is compared with itself.
        String[] sections = editor.getText().split("\n\n");
        assertTrue(sections[0].startsWith("HSBS Soft Generated Report: "));
        assertArrayEquals(new String[]{sections[0],
            "Sensor ID: 1\nLocation: Office\nIP Address: 127.0.0.1\nAverage Humidity: 50.0\nAverage Temperature: 20.0",
            "Sensor ID: 2\nLocation: Lab\nIP Address: 127.0.0.2",
            "Sensor ID: 3\nLocation: Hall\nIP Address: 127.0.0.3\nAverage Humidity: 70.0\nAverage Temperature: 30.0"},
            sections);
    }

    @Test
    public void generateLeavesOutWhatIncludeDoesNotAskFor() throws Exception {
        // Clicking humCheckBox is expected to take humidity out of the report while temperature
        // stays in.
        Gui.edt(((JCheckBox) Gui.field(panel, "humCheckBox"))::doClick);
        press("genButton");
        assertFalse(editor.getText().contains("Humidity"));
        assertTrue(editor.getText().contains("Average Temperature: 30.0"));
    }

    @Test
    public void clearEmptiesTheEditor() throws Exception {
        press("genButton");
        press("clearButton");
        assertEquals("", editor.getText());
    }

    @Test
    public void saveWritesTextAndPdfIntoAFolderOnly() throws Exception {
        File dir = Files.createTempDirectory("report").toFile();
        JComboBox saveAs = Gui.field(panel, "saveAsComboBox");
        Gui.edt(() -> {
            editor.setText("Report text");
            ((JTextField) Gui.field(panel, "fileNameTextField")).setText("week");
            ((JTextField) Gui.field(panel, "pathTextField")).setText(dir.getPath());
            // Index 1 writes week.txt and index 0, below, writes week.pdf; "%PDF" are the first
            // bytes of every PDF file.
            saveAs.setSelectedIndex(1);
        });
        press("saveButton");
        assertEquals("Report text", Files.readString(new File(dir, "week.txt").toPath()));
        Gui.edt(() -> saveAs.setSelectedIndex(0));
        press("saveButton");
        assertEquals("%PDF", new String(Files.readAllBytes(new File(dir, "week.pdf").toPath()), 0, 4, "US-ASCII"));

        // A path that names a file rather than a folder must be refused for both formats.
        File notAFolder = new File(dir, "week.txt");
        Gui.edt(() -> ((JTextField) Gui.field(panel, "pathTextField")).setText(notAFolder.getPath()));
        saveRefused();
        Gui.edt(() -> saveAs.setSelectedIndex(1));
        saveRefused();
        // Only week.txt and week.pdf remain, so the refused saves wrote nothing new.
        assertEquals(2, dir.list().length);
        assertFalse(new File(notAFolder, "week.pdf").exists());
    }

    @Test
    public void browsePutsTheChosenFolderIntoPath() throws Exception {
        File dir = Files.createTempDirectory("reports").toFile();
        // invokeLater because the file chooser dialog is modal and would block the click.
        SwingUtilities.invokeLater(((JButton) Gui.field(panel, "browseButton"))::doClick);
        JFileChooser chooser = Gui.find(Gui.dialog(), JFileChooser.class, c -> true);
        Gui.edt(() -> {
            chooser.setSelectedFile(dir);
            chooser.approveSelection();
        });
        Gui.waitFor("Path holds the chosen folder",
                () -> dir.getPath().equals(((JTextField) Gui.field(panel, "pathTextField")).getText()), 5000);
    }

    @Test
    public void rightClickSelectsTheNodeUnderTheCursor() throws Exception {
        JTree tree = Gui.field(panel, "nodeTree");
        // Row 2 is Node 2, since row 0 is the root.
        Gui.edt(() -> Gui.rightClick(tree, 2));
        assertEquals("Node 2", tree.getSelectionPath().getLastPathComponent().toString());
    }

    /** Presses Save and closes the message that says the report was not saved. */
    private void saveRefused() throws Exception {
        SwingUtilities.invokeLater(((JButton) Gui.field(panel, "saveButton"))::doClick);
        JDialog dialog = Gui.dialog();
        // The refusal message starts with this text; the dialog is disposed so later waits don't
        // find it again.
        assertTrue(String.valueOf(Gui.find(dialog, JOptionPane.class, p -> true).getMessage()).startsWith("The report was not saved"));
        Gui.edt(dialog::dispose);
    }

    private void press(String button) throws Exception {
        // Gui.edt waits for the button's handler to finish, so the editor can be read right after.
        Gui.edt(((JButton) Gui.field(panel, button))::doClick);
    }
}
