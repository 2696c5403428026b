#!/usr/bin/env bash
# Unpacks the Android library aars onto the class paths and runs aapt for R and the resource package.
#   build/android.sh BUILD_DIR FRAMEWORK_RES_APK   (called by Maven in generate-sources)
set -euo pipefail
B=$1; FRAMEWORK=$2
ROOT=$(cd "$(dirname "$0")/.." && pwd)
X=$B/aars/x
mkdir -p "$B/classes" "$B/test-classes" "$X" "$B/generated-sources/r"

explode() { # aar, classes dir
    local dir=$X/$(basename "$1" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && (cd "$dir" && jar xf "$1")
    fi
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$j" ] && (cd "$2" && jar xf "$j")
    done
    rm -rf "$2/META-INF"
}

res=(); pkgs=()
for aar in "$B"/aars/main/*.aar; do
    explode "$aar" "$B/classes"
    dir=$X/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
for aar in "$B"/aars/test/*.aar; do
    [ -f "$B/aars/main/$(basename "$aar")" ] || explode "$aar" "$B/test-classes"
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${res[@]}" \
    -I "$FRAMEWORK" -J "$B/generated-sources/r" -F "$B/app.ap_" --extra-packages "$extra"
