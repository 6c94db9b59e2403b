#!/bin/bash
# STAND-IN for the simulation kernel, the native host library HEEDKernel that is not rebuilt here.
# Builds stubs/kernel/build/libHEEDKernel.so (from HEEDKernel.c, with gcc and the JDK's JNI
# headers) and stubs/kernel/build/classes (the stand-in's Java code, compiled against the
# program's classes). Put stubs/kernel/build on java.library.path to use it.
# Usage: stubs/kernel/build.sh [PROGRAM_CLASSES_DIR]    (default: target/classes)
set -e
here=$(cd "$(dirname "$0")" && pwd)
classes=${1:-$here/../../target/classes}
out=$here/build
if [ -z "$JAVA_HOME" ] || [ ! -f "$JAVA_HOME/include/jni.h" ]; then
  JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
if [ ! -f "$classes/solar5/server/SchemeDat.class" ]; then
  echo "build.sh: no compiled program classes in $classes (run mvn compile first)" >&2
  exit 1
fi
mkdir -p "$out/classes"
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o "$out/libHEEDKernel.so" "$here/HEEDKernel.c" -ldl
javac --release 17 -nowarn -encoding UTF-8 -d "$out/classes" -cp "$classes" \
  $(find "$here/java" -name '*.java')
