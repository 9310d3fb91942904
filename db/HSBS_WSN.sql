-- Schema of the HSBS_WSN database, as the panels read it. Loading it again does no harm.
CREATE DATABASE IF NOT EXISTS HSBS_WSN;
USE HSBS_WSN;

CREATE TABLE IF NOT EXISTS Sensors (
    SensorID INT PRIMARY KEY,
    Location VARCHAR(100),
    LastIP VARCHAR(15)
);

CREATE TABLE IF NOT EXISTS Humidity (
    SensorID INT,
    Time DATETIME,
    Hval FLOAT
);

CREATE TABLE IF NOT EXISTS Temperature (
    SensorID INT,
    Time DATETIME,
    Tval FLOAT
);

-- Two sample sensors on loopback addresses of this machine, so that Ping and Reboot reach it.
INSERT IGNORE INTO Sensors VALUES (1, 'Office', '127.0.0.1'), (2, 'Lab', '127.0.0.2');
