#!/usr/bin/env bash
# Starts the app under Robolectric and plays Flutter's Dart side (see src/start/java/.../Start.java).
# Usage: bash start.sh [SCRIPT]   (without SCRIPT, the script is read from standard input)
cd "$(dirname "$0")"
script=$1
if [ -z "$script" ]; then
  script=$(mktemp) && cat > "$script"
fi
exec mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dstart.script="$(realpath "$script")"
