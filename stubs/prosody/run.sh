#!/bin/bash
# Starts the stand-in XMPP server (Debian's prosody, prosody.cfg.lua beside this script) in the background
# and waits until 127.0.0.1:5222 listens. Data, log and pid file under $QUIZUP_PROSODY_DIR (/tmp/quizup-prosody).
# Stop it with: kill "$(cat /tmp/quizup-prosody/prosody.pid)"
# QUIZUP_PROSODY_ADDRESS=127.0.0.N starts another one there (own accounts, under /tmp/quizup-prosody-127.0.0.N),
# for a run whose hosts file points the xmpp names at that address too: live matches of two runs then do not meet.
set -e
here=$(cd "$(dirname "$0")" && pwd)
addr=${QUIZUP_PROSODY_ADDRESS:-127.0.0.1}
export QUIZUP_PROSODY_DIR=${QUIZUP_PROSODY_DIR:-/tmp/quizup-prosody${QUIZUP_PROSODY_ADDRESS:+-$addr}}
dir=$QUIZUP_PROSODY_DIR
export QUIZUP_PROSODY_PLUGINS=$here
mkdir -p "$dir/data" "$dir/certs"
if [ -f "$dir/prosody.pid" ] && kill -0 "$(cat "$dir/prosody.pid")" 2>/dev/null; then
    echo "prosody already running (pid $(cat "$dir/prosody.pid"))"
    exit 0
fi
nohup prosody -F --config "$here/prosody.cfg.lua" >"$dir/stdout.log" 2>&1 </dev/null &
pid=$!
for i in $(seq 1 100); do
    if (exec 3<>/dev/tcp/$addr/5222) 2>/dev/null; then
        echo "$pid" >"$dir/prosody.pid"
        echo "prosody listens on $addr:5222 (pid $pid)"
        exit 0
    fi
    if ! kill -0 "$pid" 2>/dev/null; then break; fi
    sleep 0.2
done
echo "prosody did not start; see $dir/prosody.log and $dir/stdout.log" >&2
cat "$dir/stdout.log" >&2
kill "$pid" 2>/dev/null || true
exit 1
