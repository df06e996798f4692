#!/usr/bin/env bash
# Unpacks the AAR dependencies, then builds R and the resource table with aapt.
# Argument: the build directory (default target).
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p "${1:-target}"
T=$(cd "${1:-target}" && pwd)
mkdir -p $T/classes $T/generated-sources/r $T/res $T/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=(com.misaza.global com.google.android.vending.expansion.downloader)
for a in $T/aar/*.aar; do
  d=${a%.aar}; mkdir -p "$d"; (cd "$d" && jar xf "$a")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd $T/classes && jar xf "$j")
  done
  rm -rf $T/classes/META-INF
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F $T/res/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$T/res/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)" \
  > $T/test-classes/com/android/tools/test_config.properties
for a in $T/test-aar/*.aar; do
  (cd $T/test-classes && jar xf "$a" classes.jar && jar xf classes.jar && rm classes.jar)
done
