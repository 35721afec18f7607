#!/usr/bin/env bash
# The start: runs the backend stand-in, then opens the app's home screen under Robolectric
# (AppLauncher), which saves target/screenshot.png and prints what the screen shows.
set -euo pipefail
cd "$(dirname "$0")"
PORT=${PORT:-8321}
java stubs/backend/Backend.java "$PORT" &
BACKEND=$!
trap 'kill $BACKEND' EXIT
until (echo > /dev/tcp/127.0.0.1/$PORT) 2>/dev/null; do sleep 0.2; done
mvn -B -q test -Dtest=AppLauncher -Dremoteconfig.url=http://127.0.0.1:$PORT/config
