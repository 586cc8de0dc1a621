#!/usr/bin/env bash
# Starts the S5 server: MariaDB (installed from Debian's packages if missing), then WildFly 26.1.3.Final
# (from Maven Central, configured once by server/wildfly.cli) with the project's jar deployed.
# Usage: server/s5server.sh [run|start|stop]
#   run   (default) in the foreground; start: in the background, returns once the deployment is up; stop.
# Build first (mvn -B package): the deployment is target/s5-1.0-SNAPSHOT.jar (or $S5_JAR), deployed as s5.jar.
set -euo pipefail
cd "$(dirname "$0")/.."
WF_VERSION=26.1.3.Final
WF_HOME=$PWD/target/wildfly-$WF_VERSION
DRIVER=org.mariadb.jdbc:mariadb-java-client:3.5.1
DEPLOYMENTS=$WF_HOME/standalone/deployments
S5_JAR=${S5_JAR:-target/s5-1.0-SNAPSHOT.jar}

database() {
  if ! command -v mariadbd >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
  fi
  if ! mariadb-admin ping --silent >/dev/null 2>&1; then
    service mariadb start >/dev/null
  fi
  mariadb -e "CREATE DATABASE IF NOT EXISTS s5 CHARACTER SET utf8 COLLATE utf8_bin;
    CREATE USER IF NOT EXISTS 's5'@'localhost' IDENTIFIED BY 's5';
    CREATE USER IF NOT EXISTS 's5'@'127.0.0.1' IDENTIFIED BY 's5';
    GRANT ALL ON s5.* TO 's5'@'localhost'; GRANT ALL ON s5.* TO 's5'@'127.0.0.1';"
}

wildfly() {
  if [ ! -d "$WF_HOME" ]; then
    mvn -B -q dependency:unpack -Dartifact=org.wildfly:wildfly-dist:$WF_VERSION:zip -DoutputDirectory=target -Dmdep.overWriteReleases=true
  fi
  if [ ! -f "$WF_HOME/.s5-configured" ]; then
    mvn -B -q dependency:copy -Dartifact=$DRIVER -DoutputDirectory=target/driver
    "$WF_HOME/bin/jboss-cli.sh" --resolve-parameter-values --file=server/wildfly.cli \
      -Ddriver.jar="$(ls "$PWD"/target/driver/mariadb-java-client-*.jar)" \
      -Ddb.url=jdbc:mariadb://127.0.0.1:3306/s5 >/dev/null
    touch "$WF_HOME/.s5-configured"
  fi
  rm -f "$DEPLOYMENTS"/s5.jar.*
  cp "$S5_JAR" "$DEPLOYMENTS/s5.jar"
}

stop() {
  "$WF_HOME/bin/jboss-cli.sh" -c --controller=127.0.0.1:9990 --command=:shutdown >/dev/null 2>&1 || true
  # the ports are free only once WildFly has exited
  local pid; pid=$(cat target/wildfly.pid 2>/dev/null || true)
  for _ in $(seq 1 60); do
    [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null || break
    sleep 1
  done
}

case "${1:-run}" in
  run)
    database; wildfly
    exec "$WF_HOME/bin/standalone.sh" -c standalone-full.xml -b 127.0.0.1 -bmanagement 127.0.0.1 ;;
  start)
    database; wildfly
    nohup "$WF_HOME/bin/standalone.sh" -c standalone-full.xml -b 127.0.0.1 -bmanagement 127.0.0.1 \
      > target/wildfly.log 2>&1 &
    echo $! > target/wildfly.pid
    for _ in $(seq 1 180); do
      [ -f "$DEPLOYMENTS/s5.jar.deployed" ] && exit 0
      [ -f "$DEPLOYMENTS/s5.jar.failed" ] && break
      sleep 1
    done
    cat "$DEPLOYMENTS/s5.jar.failed" 2>/dev/null || echo "the deployment did not come up"
    echo "see target/wildfly.log"; stop; exit 1 ;;
  stop) stop ;;
  *) echo "usage: $0 [run|start|stop]"; exit 2 ;;
esac
