#!/usr/bin/env bash
# Builds the native-library stand-in (stubs/native) into $BUILD_DIR/native for the JVM's java.library.path.
set -euo pipefail
BASEDIR=${BASEDIR:-$(cd "$(dirname "$0")/.." && pwd)}
BUILD_DIR=${BUILD_DIR:-$BASEDIR/target}
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$BUILD_DIR/native"
cc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" \
  -o "$BUILD_DIR/native/libwtobfuscate.so" "$BASEDIR/stubs/native/wtobfuscate.c"
