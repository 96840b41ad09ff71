#!/usr/bin/env bash
# Unzips each AAR's classes onto the class path and has Debian's aapt write app.ui.R and the resources.
set -eu
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-x $t/generated-sources/r && mkdir -p $t/aar-x $t/classes $t/test-monitor $t/generated-sources/r
res=() pkgs=()
for a in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
for a in $t/aar-test/*.aar; do
  unzip -qo "$a" classes.jar -d $t/aar-x/test && unzip -qo $t/aar-x/test/classes.jar -d $t/test-monitor
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --custom-package app.ui --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_
