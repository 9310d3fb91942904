#!/usr/bin/env bash
# Starts MariaDB (standing in for MySQL) when it is not running, gives root@localhost the password
# that the panels connect with while keeping root's socket login, and loads the schema.
set -e
cd "$(dirname "$0")"
if ! mysqladmin ping >/dev/null 2>&1; then
    service mariadb start >/dev/null || service mysql start >/dev/null
fi
mysql -u root <<'SQL'
ALTER USER root@localhost IDENTIFIED VIA mysql_native_password USING PASSWORD('PASSWORD') OR unix_socket;
SQL
mysql -u root < HSBS_WSN.sql
