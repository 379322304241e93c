#!/usr/bin/env bash
# Builds if needed, starts the stand-ins (back-office server, BlueCove's emulated radio, the printer)
# and runs SDK168 in a MicroEmulator window (needs a DISPLAY, e.g. Xvfb). Ctrl-C or closing the
# window stops everything. Printed receipts land in target/printer.out, sent SMS in target/sms.out.
set -euo pipefail
cd "$(dirname "$0")"
if [ ! -f target/cp.txt ] || [ -n "$(find src stubs pom.xml -newer target/cp.txt -print -quit)" ]; then
	mvn -q -B -DskipTests compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
fi
CP="target/classes:$(cat target/cp.txt)"
PORT=${PORT:-8168}
BT="-Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistryHost=localhost -Dbluecove.emu.rmiRegistryPort=8090"
pids=()
stop() { for p in $(printf '%s\n' "${pids[@]}" | tac); do kill "$p" 2>/dev/null; sleep 1; done; }
trap stop EXIT
java -cp "$CP" server.BackOffice "$PORT" stubs/server/data.txt & pids+=($!)
java -Djava.rmi.server.hostname=127.0.0.1 -Dbluecove.emulator.properties=stubs/printer/emulator.properties \
	-cp "$CP" com.intel.bluetooth.emu.EmuServer --port 8090 & pids+=($!)
sleep 2
java $BT -Dbluecove.deviceAddress=0B10000000AA -Dprinter.out=target/printer.out -cp "$CP" printer.Printer & pids+=($!)
java $BT -Dbluecove.deviceAddress=0B10000000BB -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" \
	-Dsms.out=target/sms.out -cp "$CP" org.microemu.app.Main --rms file --appclassloader system SDK168
