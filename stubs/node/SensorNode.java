/*
 * Stand-in for a sensor node of the network, which is a device: every second it writes a
 * Humidity and a Temperature reading for its sensor, and it prints each command that it receives
 * on port 2001 of its IP. Start it beside HSBS Soft with a sensor ID and that sensor's LastIP:
 *   mvn -q exec:java -Dexec.mainClass=node.SensorNode -Dexec.args="1 127.0.0.1"
 */
package node;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Timer;
import java.util.TimerTask;

public class SensorNode {

    public static void main(String[] args) throws Exception {
        final int sensorID = Integer.parseInt(args[0]);
        Class.forName("com.mysql.jdbc.Driver");
        Connection con = DriverManager.getConnection("jdbc:mysql://localhost/HSBS_WSN", "root", "PASSWORD");
        final PreparedStatement humidity = con.prepareStatement("INSERT INTO Humidity VALUES (?, NOW(), ?)");
        final PreparedStatement temperature = con.prepareStatement("INSERT INTO Temperature VALUES (?, NOW(), ?)");
        new Timer().scheduleAtFixedRate(new TimerTask() {
            public void run() {
                double t = System.currentTimeMillis() / 60000.0;
                try {
                    humidity.setInt(1, sensorID);
                    humidity.setDouble(2, 50 + 10 * Math.sin(t) + Math.random());
                    humidity.executeUpdate();
                    temperature.setInt(1, sensorID);
                    temperature.setDouble(2, 22 + 3 * Math.cos(t) + Math.random());
                    temperature.executeUpdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 1000);

        ServerSocket server = new ServerSocket(2001, 50, InetAddress.getByName(args[1]));
        System.out.println("Sensor " + sensorID + " listening on " + args[1] + ":2001");
        while (true) {
            try (Socket s = server.accept()) {
                System.out.println("Command: " + new String(s.getInputStream().readAllBytes(), "US-ASCII"));
            }
        }
    }
}
