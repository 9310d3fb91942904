/*
 * Keeps one sensor's ID, location, last IP as four bytes and an active flag on a tree node, so the
 * report tree can show the node label while carrying the sensor's data with it.
 */
package obsavia;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Class for customizing some node attributes of the system installed nodes.
 */
public class SensorTreeNode extends DefaultMutableTreeNode {

    private byte[] sensorIP;
    private String location;
    private int sensorID;
    private boolean active;

    public SensorTreeNode(Object userObject) {
        parent = null;
        allowsChildren = true;
        this.userObject = userObject;
        // A new node counts as active until setInactive is called.
        active = true;
    }

    public void setSensorIP(byte[] sensorIP) {
        // The array is stored as given, so later changes to it show through getSensorIP.
        this.sensorIP = sensorIP;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSensorID(int sensorID) {
        this.sensorID = sensorID;
    }
    
    public void setActive() {
        this.active = true;
    }
    
    public void setInactive() {
        this.active = false;
    }

    public int getSensorID() {
        return sensorID;
    }

    public byte[] getSensorIP() {
        return sensorIP;
    }

    public String getLocation() {
        return location;
    }
    
    public boolean isActive() {
        return active;
    }

    
}
