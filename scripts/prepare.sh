#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies that Maven copied to
# target/aars, puts their classes on the class path, generates R with aapt, packs the resources
# that Robolectric loads, and builds the ProcessKiller stand-in library.
# Argument: the JDK home (for the JNI headers).
set -euo pipefail
cd "$(dirname "$0")/.."
jdk=$1
framework=/usr/share/android-framework-res/framework-res.apk
t=target
mkdir -p $t/generated-sources/r $t/classes $t/test-lib $t/native

res_args=(-S src/main/res)
pkgs=()
unpack() { # aar, classes dir
    local d=$t/aars/x/$(basename "$1" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x "META-INF/*" -d "$2"
    done
    if [ -s "$d/R.txt" ] && [ -d "$d/res" ]; then
        res_args+=(-S "$d/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
}
for aar in $t/aars/main/*.aar; do unpack "$aar" $t/classes; done
for aar in $t/aars/test/*.aar; do unpack "$aar" $t/test-lib; done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $framework "${res_args[@]}" \
    -A src/main/assets --extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_

gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" stubs/native/ProcessKiller.c \
    -o $t/native/libProcessKiller.so
