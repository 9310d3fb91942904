/*
 * Loads every sensor from a local MySQL database into a Swing tree and marks each one active or
 * inactive by whether it logged humidity in the last 30 seconds. The user can then build a text
 * report of each sensor's recent average humidity and temperature in an editor, save that text as
 * a PDF or plain text file, or print it. The constructor fills the root node before initComponents
 * builds the tree from it, and keeps the connection in con, which report generation reuses for its
 * own queries. Generation writes both the editor text and the theText list. Saving and printing
 * read only the editor, so any edits the user makes there are what gets written out.
 */
package obsavia;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.mysql.jdbc.Connection;
import com.mysql.jdbc.ResultSet;
import com.mysql.jdbc.Statement;

import java.awt.Point;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Panel for generating, editing and saving sensor reports.
 */
public class ReportGenerator extends javax.swing.JPanel {  
	
	/**
	 * Constructor of the Report Generator component.
	 * Tree structure in report generation panel is initialized here.
	 */
	public ReportGenerator() {
        // Every failure in the database setup, including the driver, the connection or a malformed
        // IP value, is caught below and printed, so the panel is still built, holding whichever
        // sensor nodes were added before the failure.
        try {
        	// Loading the driver class registers it so DriverManager can resolve the jdbc:mysql
        	// URL.
        	Class.forName("com.mysql.jdbc.Driver").newInstance();
	
	    	String url = "jdbc:mysql://localhost/HSBS_WSN";
	    	// The connection stays open in con for the life of the panel, and
	    	// genButtonActionPerformed opens its statements on it.
	    	con = (Connection) DriverManager.getConnection(url,"root","PASSWORD");
	    	System.out.println("URL: " + url);
	    	System.out.println("Connection: " + con);
            
	    	// A second statement is needed because running a query on a statement closes the
	    	// result set it already has open, so the per-sensor activity query cannot share stmt
	    	// with the outer Sensors loop.
	    	Statement stmt = (Statement) con.createStatement();
            Statement stmt2 = (Statement) con.createStatement();
	    	 ResultSet rs = (ResultSet) stmt.executeQuery("SELECT * from Sensors");
	        
            SensorTreeNode tmp;
             
            while(rs.next()) { 
                // The user object is the tree label, e.g. SensorID 7 shows as "Node 7".
                tmp = new SensorTreeNode("Node "+rs.getInt("SensorID"));
                tmp.setLocation(rs.getString("Location"));
                tmp.setSensorID(rs.getInt("SensorID"));
                String s = rs.getString("LastIP");
                String[] sip = s.split("\\.",4);
                // byteValue keeps the low 8 bits, so parts above 127 wrap to negative bytes, e.g.
                // 192 becomes -64, while the bit pattern of the address is unchanged.
                byte b[] = new byte[]{ Integer.valueOf(sip[0]).byteValue(), Integer.valueOf(sip[1]).byteValue(), 
                Integer.valueOf(sip[2]).byteValue(), Integer.valueOf(sip[3]).byteValue()};
                tmp.setSensorIP(b);
               
                 // A sensor is active if it sent humidity data in the last 30 seconds
                 String sQry = "SELECT SensorID sid, COUNT( * ) c FROM Humidity "
                 		+ "WHERE Time > SUBTIME( NOW( ) , '0 0:0:30.000000' )"
                 		+ " AND SensorID="+tmp.getSensorID()+" GROUP BY sid ";
                 // stmt2 is reused for every sensor, and each new executeQuery closes the previous
                 // rslt.
                 ResultSet rslt = (ResultSet) stmt2.executeQuery(sQry);
      
                 // Because the query is filtered to one sensor and grouped by sid, it returns one
                 // row when the sensor has any humidity row in the window and none otherwise, so
                 // first() alone decides the state.
                 if (rslt.first()) {
                     tmp.setActive();
                 } else {
                     tmp.setInactive();  
                 }
                 // Nodes are added under root in the order the Sensors query returns them, all at
                 // one level.
                 root.add(tmp);
            }
            // Closing the statements also closes rs and rslt; when an exception is thrown these
            // lines are skipped.
            stmt.close();
            stmt2.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // This runs after the catch, so the tree and controls are built even when the database
        // could not be reached.
        initComponents();
    }
    
    /**
     * Creates every control, wires the buttons, tree and path field to their handler methods, and
     * arranges them with the swing-layout GroupLayout; the numbers in the layout are pixel gaps
     * and sizes.
     */
    private void initComponents()  {
        leftTreePane = new javax.swing.JScrollPane();
        // The tree is built on the already filled root node, so the sensors appear without
        // reloading the model.
        nodeTree = new javax.swing.JTree(root);
        includePane = new javax.swing.JPanel();
        humCheckBox = new javax.swing.JCheckBox();
        tempCheckBox = new javax.swing.JCheckBox();
        graphCheckBox = new javax.swing.JCheckBox();
        commentCheckBox = new javax.swing.JCheckBox();
        pathTextField = new javax.swing.JTextField();
        browseButton = new javax.swing.JButton();
        saveAsComboBox = new javax.swing.JComboBox();
        saveLabel = new javax.swing.JLabel();
        pathLabel = new javax.swing.JLabel();
        printLabel = new javax.swing.JLabel();
        editPane = new javax.swing.JScrollPane();
        editorPane = new javax.swing.JEditorPane();
        genButton = new javax.swing.JButton();
        clearButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        fileNameTextField = new javax.swing.JTextField();
        fileLabel = new javax.swing.JLabel();
        editLabel = new javax.swing.JLabel();

        // Only mouseReleased is handled, so the right-click selection happens when the button is
        // let go.
        nodeTree.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                nodeTreeMouseReleased(evt);
            }
        });

        leftTreePane.setViewportView(nodeTree);

        includePane.setBorder(javax.swing.BorderFactory.createTitledBorder("Include"));
        includePane.setToolTipText("Include");
        includePane.setName("Include"); // NOI18N

        // All four Include boxes start selected, so a first report carries both average humidity
        // and average temperature lines.
        humCheckBox.setSelected(true);
        humCheckBox.setText("Humidity");
        humCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                humCheckBoxActionPerformed(evt);
            }
        });

        tempCheckBox.setSelected(true);
        tempCheckBox.setText("Temperature");

        graphCheckBox.setSelected(true);
        graphCheckBox.setText("Graphs");

        commentCheckBox.setSelected(true);
        commentCheckBox.setText("Comments");

        org.jdesktop.layout.GroupLayout includePaneLayout = new org.jdesktop.layout.GroupLayout(includePane);
        includePane.setLayout(includePaneLayout);
        includePaneLayout.setHorizontalGroup(
            includePaneLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(includePaneLayout.createSequentialGroup()
                .addContainerGap()
                .add(includePaneLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(tempCheckBox)
                    .add(graphCheckBox)
                    .add(commentCheckBox)
                    .add(humCheckBox))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        includePaneLayout.setVerticalGroup(
            includePaneLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(includePaneLayout.createSequentialGroup()
                .add(humCheckBox)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(tempCheckBox)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(graphCheckBox)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(commentCheckBox))
        );

        // Default report folder; saving appends "/" and the file name to this text, so a trailing
        // slash here gives a double slash in the path.
        pathTextField.setText("/home/user/reports");
        pathTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pathTextFieldActionPerformed(evt);
            }
        });

        browseButton.setText("Browse");
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        saveAsComboBox.setBackground(new java.awt.Color(255, 255, 255));
        // Order matters: saving writes PDF for index 0 and plain text for index 1, so reordering
        // these entries changes which format each choice writes.
        saveAsComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Adobe PDF (pdf)", "Plain Text (txt)" }));

        saveLabel.setText("Save as:");

        pathLabel.setText("Path:");

        printLabel.setText("Print:");

        editPane.setViewportView(editorPane);

        genButton.setText("Generate");
        genButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                genButtonActionPerformed(evt);
            }
        });

        clearButton.setText("Clear");
        clearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });

        saveButton.setText("Save");
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        // The extension is added on save, so this default gives untitled.pdf or untitled.txt.
        fileNameTextField.setText("untitled");

        fileLabel.setText("File Name:");

        editLabel.setText("Edit:");

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(leftTreePane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 152, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(includePane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(saveLabel)
                            .add(saveAsComboBox, 0, 483, Short.MAX_VALUE)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                    .add(layout.createSequentialGroup()
                                        .add(fileLabel)
                                        .add(101, 101, 101))
                                    .add(layout.createSequentialGroup()
                                        .add(fileNameTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 143, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)))
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(pathLabel)
                                    .add(layout.createSequentialGroup()
                                        .add(pathTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 206, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(browseButton)))
                                .add(44, 44, 44)))
                        .addContainerGap())
                    .add(layout.createSequentialGroup()
                        .add(genButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(clearButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(saveButton)
                        .add(395, 395, 395))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(editLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 522, Short.MAX_VALUE)
                        .add(printLabel)
                        .add(54, 54, 54))
                    .add(layout.createSequentialGroup()
                        .add(editPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 615, Short.MAX_VALUE)
                        .addContainerGap())))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(leftTreePane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 491, Short.MAX_VALUE)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(layout.createSequentialGroup()
                                        .add(includePane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(44, 44, 44)
                                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                            .add(printLabel)
                                            .add(editLabel)))
                                    .add(layout.createSequentialGroup()
                                        .add(65, 65, 65)
                                        .add(fileLabel)))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(editPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE)
                                .add(18, 18, 18)
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                    .add(genButton)
                                    .add(clearButton)
                                    .add(saveButton)))))
                    .add(layout.createSequentialGroup()
                        .add(22, 22, 22)
                        .add(saveLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(saveAsComboBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(12, 12, 12)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pathLabel)
                            .add(layout.createSequentialGroup()
                                .add(15, 15, 15)
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                    .add(pathTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(fileNameTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(browseButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))))
                .addContainerGap())
        );
        
    }
    
    /**
     * Selects the tree node under the cursor on a right click.
     */
    private void nodeTreeMouseReleased(java.awt.event.MouseEvent evt) { 
    	 // BUTTON3 is normally the right mouse button; other buttons leave selection to the tree's
    	 // own handling.
    	 if (evt.getButton() == java.awt.event.MouseEvent.BUTTON3) {
             // The click point and path are kept in fields, so they hold the last right click
             // until the next one.
             p = evt.getPoint();
             // getPathForLocation returns null when the click misses every row, and passing null
             // to setSelectionPath clears the selection.
             tpath = nodeTree.getPathForLocation(p.x, p.y);
             nodeTree.setSelectionPath(tpath);
         }
    }
    private void humCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
    }
    
    /**
     * Lets the user choose the directory the report is saved to.
     */
    private void browseButtonActionPerformed(java.awt.event.ActionEvent evt) {
    	JFileChooser fileChooser = new JFileChooser();
    	// Only folders can be picked, since the chosen path is used as the directory the file name
    	// is appended to.
    	fileChooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY);
    	// Cancelling or closing the dialog returns another value, leaving the path field
    	// unchanged.
    	int result = fileChooser.showDialog( this, "Open" );
        if ( result == JFileChooser.APPROVE_OPTION ) {
        	File file = fileChooser.getSelectedFile();
        	pathTextField.setText(file.toString());
        }
    }
    
    private void pathTextFieldActionPerformed(java.awt.event.ActionEvent evt) {
    }
    
    /**
     * Builds the report text from the database and shows it in the editor.
     */
    private void genButtonActionPerformed(java.awt.event.ActionEvent evt) {  
    	try {
    		// The pattern gives year-month-day then 24-hour hours and minutes, and cal holds the
    		// moment the button was pressed.
    		String DATE_FORMAT_NOW = "yyyy-MM-dd HH:mm"; 		//get current date and time 
    		Calendar cal = Calendar.getInstance();
    		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);

    	    // theText is rebuilt on each click: index 0 holds the header, then one entry per
    	    // sensor, while st holds the same pieces joined by newlines for the editor.
    	    theText = new ArrayList<String>();
            String st = "";
            String tmps = "HSBS Soft Generated Report: " + sdf.format(cal.getTime());
            tmps += "\nLast 30 minutes' data is used.";
            theText.add(tmps);
            st += tmps;
            
            // Three statements are needed because the sensor rows and both average tables must
            // stay open at the same time; one statement would close its earlier result set on the
            // next query.
            Statement stmt = (Statement) con.createStatement();
            Statement stmt2 = (Statement) con.createStatement(); // Statement for humidity data
            Statement stmt3 = (Statement) con.createStatement(); // Statement for temperature data
            
            // Get the sensors from DB
	    	ResultSet rs = (ResultSet) stmt.executeQuery("SELECT * from Sensors");
            
            // Get 30-minutes' AVG humidity values from DB
            ResultSet rslt1 = (ResultSet) stmt2.executeQuery(
            		"SELECT SensorID sid, AVG( Hval ) c FROM Humidity WHERE" +
            		" Time > SUBTIME( NOW( ) , '0 0:30:5.000000' ) GROUP BY sid");
            // Get 30-minutes' AVG temperature values from DB
            ResultSet rslt2 = (ResultSet) stmt3.executeQuery(
            		"SELECT SensorID sid, AVG( Tval ) c FROM Temperature WHERE" +
            		" Time > SUBTIME( NOW( ) , '0 0:30:5.000000' ) GROUP BY sid");
            
            // Iterate on all sensors
            while(rs.next()) {
                // Each section starts on a new line, e.g. ID 3 gives "Sensor ID: 3" followed by
                // the Location and LastIP values as stored.
                tmps = "\nSensor ID: " + rs.getInt("SensorID")+"\nLocation: "+ rs.getString("Location")+"\nIP Address: " + rs.getString("LastIP");
                
                // A section shows only the average rows whose sid is its own sensor's, and only those
                // that the Include boxes ask for. A sensor with no rows in the window gets no line.
                rslt1.beforeFirst();
                // beforeFirst rewinds the shared averages so every sensor scans them from the
                // start; without it only the first sensor could match. Since the box is tested
                // before next(), an unchecked box reads no rows at all.
                while(humCheckBox.isSelected() && rslt1.next()) {
                	// The averages are grouped by sid, so at most one row matches and each section
                	// gets at most one humidity line; getFloat narrows the database average to
                	// float.
                	if(rslt1.getInt("sid") == rs.getInt("SensorID"))
                		tmps +="\nAverage Humidity: " + rslt1.getFloat("c");
                }
                // Same rewind and scan as for humidity, against the temperature averages.
                rslt2.beforeFirst();
                while(tempCheckBox.isSelected() && rslt2.next()) {
                	if(rslt2.getInt("sid") == rs.getInt("SensorID"))
                		tmps += "\nAverage Temperature: " + rslt2.getFloat("c");
                }
                theText.add(tmps);  
                st += "\n" + tmps;
                
            }
            // Closing each statement closes its result set too.
            stmt.close();
            stmt2.close();
            stmt3.close();
            // Show the report in the editor
            editorPane.setText(st);
    	}
    	catch( SQLException ex ) {
			// Any SQL failure is logged and the editor keeps its old text, while theText keeps
			// only what was built before the failure.
			Logger.getLogger( ReportGenerator.class.getName() ).log( Level.SEVERE, null, ex );
    	}
    }
    
    private void clearButtonActionPerformed(java.awt.event.ActionEvent evt) {
    	 // Only the editor is cleared; theText keeps the last generated report.
    	 editorPane.setText("");
    }
    
    /**
     * Saves the editor text as PDF or plain text file.
     */
    void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {
    	// A missing folder or unwritable path raises an IOException, which is handled below with
    	// an error dialog.
    	try {
    		// Index 1 is "Plain Text (txt)"; any index other than 0 or 1 writes nothing.
    		if( saveAsComboBox.getSelectedIndex() == 1 ) {
	    		// With the default field values this builds "/home/user/reports/untitled.txt".
	    		String fileName = pathTextField.getText()+ "/" + fileNameTextField.getText() + ".txt";
	    		// FileWriter replaces any file of that name and encodes with the platform default
	    		// charset.
	    		FileWriter fw = new FileWriter(fileName);
	    		PrintWriter pw=new PrintWriter(fw);
	    		pw.print(editorPane.getText());
	    		// Closing the PrintWriter flushes it and closes the FileWriter under it;
	    		// PrintWriter reports write errors only through checkError, not by throwing.
	    		pw.close();
	    		// Prints the written path to standard output.
	    		System.out.println(fileName );
    		} else if( saveAsComboBox.getSelectedIndex() == 0 ) {
    			String fileName = pathTextField.getText() + "/" + fileNameTextField.getText() + ".pdf";
    			// A closed document cannot be reopened, so each save needs a new one
    			document = new Document( PageSize.A4, 50, 50, 50, 50 );
    			// getInstance ties the document to the output stream and must come before open(),
    			// since the writer has to be attached when the document opens.
    			PdfWriter.getInstance(document, new FileOutputStream( fileName ));
    			document.open();
    			// The whole editor text goes into a single paragraph.
    			document.add( new Paragraph( editorPane.getText() ));
    			// Closing the document finishes the PDF and closes the FileOutputStream.
    			document.close();
    		}
    	} catch (DocumentException ex) {
    		// A PDF building failure is only logged, unlike the IOException branch, which also
    		// tells the user with a dialog.
    		Logger.getLogger( ReportGenerator.class.getName() ).log( Level.SEVERE, null, ex );
    	} catch (IOException e) {
			e.printStackTrace();
			// The dialog shows the exception message, e.g. the path that could not be opened.
			javax.swing.JOptionPane.showMessageDialog(this, "The report was not saved: " + e.getMessage(),
					"Save Report", javax.swing.JOptionPane.ERROR_MESSAGE);
		}
    }
    
    /**
     * Prints the editor text through the print dialog.
     */
    void printReport() {
    	try {
    		// print() opens the standard print dialog and blocks until printing ends; its return
    		// value, false when the user cancels, is not used here.
    		editorPane.print();
    	} catch (java.awt.print.PrinterException ex) {
    		Logger.getLogger( ReportGenerator.class.getName() ).log( Level.SEVERE, null, ex );
    	}
    }
    
    private javax.swing.JButton browseButton;
    private javax.swing.JButton clearButton;
    private javax.swing.JCheckBox commentCheckBox;
    private javax.swing.JLabel editLabel;
    private javax.swing.JScrollPane editPane;
    private javax.swing.JEditorPane editorPane;
    private javax.swing.JLabel fileLabel;
    private javax.swing.JTextField fileNameTextField;
    private javax.swing.JButton genButton;
    private javax.swing.JCheckBox graphCheckBox;
    private javax.swing.JCheckBox humCheckBox;
    private javax.swing.JPanel includePane;
    private javax.swing.JScrollPane leftTreePane;
    private javax.swing.JTree nodeTree;
    private javax.swing.JLabel pathLabel;
    private javax.swing.JTextField pathTextField;
    private javax.swing.JLabel printLabel;
    private javax.swing.JComboBox saveAsComboBox;
    private javax.swing.JButton saveButton;
    private javax.swing.JLabel saveLabel;
    private javax.swing.JCheckBox tempCheckBox;
    /**
     * Field initializers run before the constructor body, so root exists when the constructor adds
     * sensor nodes to it.
     */
    private DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    private Point p;
    /**
     * p and tpath hold the last right click in the tree and are written only by
     * nodeTreeMouseReleased.
     */
    private TreePath tpath;
    /**
     * Serves only until the first PDF save, which replaces it with a fresh Document.
     */
    private com.lowagie.text.Document document = new Document( PageSize.A4, 50, 50, 50, 50 );
    /**
     * Null until Generate is first pressed.
     */
    private ArrayList<String> theText;
    /**
     * Null when the constructor could not connect.
     */
    Connection con;
}
