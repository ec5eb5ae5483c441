#!/usr/bin/env bash
# Unpacks the AARs onto the class paths and links the app's and the libraries' resources with
# Debian's aapt2 into target/resources.ap_ and the R classes (target/generated-sources/r).
# usage: build/resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1; framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/aar-x" "$target/aapt2" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
packages=(); zips=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar); dir="$target/aar-x/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" 
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$target/aapt2/$name.zip"
    fi
    touch "$dir/.done"
  fi
  [ -f "$target/aapt2/$name.zip" ] && zips+=(-R "$target/aapt2/$name.zip")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in "$target"/test-aar/*.aar; do
  [ -f "$aar" ] || continue
  dir="$target/aar-x/test-$(basename "$aar" .aar)"
  if [ ! -f "$dir/.done" ]; then
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/test-classes" 
    touch "$dir/.done"
  fi
done
rm -f "$target/aapt2/app.zip"
aapt2 compile --dir "$root/src/main/res" -o "$target/aapt2/app.zip"
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt2 link -o "$target/resources.ap_" -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" \
  "${zips[@]}" -R "$target/aapt2/app.zip" "${assets[@]}" --auto-add-overlay \
  --java "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}"):com.talvirio.sdk:com.mbridge.msdk:com.tapjoy.sdk:com.ralrilor.videoplayerlib:com.ralrilor.translate:com.ralrilor.app.common.gif:com.ralrilor.app.common.recorder:com.ralrilor.app.common.xlog"
