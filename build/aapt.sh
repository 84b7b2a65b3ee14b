#!/bin/bash
# Unzips the AARs that Maven copied (classes onto the class path, res/ for aapt), then runs Debian's aapt:
# R.java for the app and every package the code imports R from, and the resource package Robolectric reads.
# Arguments: basedir, target dir, name of the resource package.
set -euo pipefail
BASE=$1 TGT=$2 AP=$3
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$TGT/generated-sources/aapt
for scope in main test; do
  out=$TGT/classes; [ $scope = test ] && out=$TGT/test-classes
  mkdir -p "$out"
  for aar in "$TGT"/aar-files/$scope/*.aar; do
    [ -f "$aar" ] || continue
    d=$TGT/aars/$scope/$(basename "$aar" .aar)
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
      [ -d "$d/res" ] && bash "$BASE/build/patch-aar-res.sh" "$d/res"
    fi
    stamp=$out/.aar-$(basename "$d")
    if [ ! -f "$stamp" ] || [ "$aar" -nt "$stamp" ]; then
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
      done
      touch "$stamp"
    fi
  done
done
rm -rf "$GEN"; mkdir -p "$GEN"
args=(package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" -J "$GEN" -F "$TGT/$AP" -S "$BASE/src/main/res")
[ -d "$BASE/src/main/assets" ] && args+=(-A "$BASE/src/main/assets")
extra=(adlib app base com.galvidex.adlib com.galvidex.permissions core drawables km ps res resources rf strings textfree theme)
for d in "$TGT"/aars/main/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "${d%/}/res"); extra+=("$pkg"); fi
done
args+=(--extra-packages "$(IFS=:; echo "${extra[*]}")")
aapt "${args[@]}"
