#!/bin/sh
# Builds the stand-in for the on-device model runtime (ainote_llm.c) as libainote_llm.so.
# Usage: stubs/native/build.sh [output dir]   (default: target/native)
# A JVM finds it through -Djava.library.path=<output dir>.
set -e
here=$(cd "$(dirname "$0")" && pwd)
out=${1:-target/native}
if [ -z "$JAVA_HOME" ]; then
  JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  "$here/ainote_llm.c" -o "$out/libainote_llm.so"
