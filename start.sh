#!/usr/bin/env bash
# Builds the game and the stand-ins in stubs/, starts the ad stand-in on this machine, then the
# game in MicroEmulator's window at 360x640; the stand-in stops when the emulator closes.
set -eu
cd "$(dirname "$0")"
port=${AD_PORT:-8089}
mvn -q -DskipTests test-compile dependency:build-classpath \
	-Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
# The stubs (target/test-classes) stand ahead of microemu-midp, so the media stand-in wins.
classpath=target/test-classes:target/classes:$(cat target/classpath.txt)
java -Djava.awt.headless=true -cp target/test-classes AdServer "$port" &
server=$!
trap 'kill $server' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -cp "$classpath" \
	org.microemu.app.Main --resizableDevice 360 640 BuildF
