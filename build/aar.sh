#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes, test-only ones into
# target/test-classes) and runs Debian's aapt over the app's and the AARs' resources:
# R.java with constant ids for every package, and the resources apk Robolectric loads.
set -e
target="$1"; framework="$2"; base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=(-S "$base/src/main/res"); packages=()
for aar in "$target"/aar/all/*.aar; do
  name="$(basename "$aar" .aar)"; dir="$target/aar/x/$name"
  mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  if [ -f "$target/aar/main/$name.aar" ]; then out="$target/classes"; else out="$target/test-classes"; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -x 'META-INF/*' -d "$out" > /dev/null || [ $? -eq 11 ]
  done
  if [ -f "$target/aar/main/$name.aar" ] && [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  fi
done
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res[@]}" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
