#!/usr/bin/env bash
# Puts every unpacked AAR's classes on the class path (target/classes) and links the app's
# resources with every AAR's res/ through Debian's aapt: R for each package, target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
mkdir -p "$target/classes" "$target/generated-sources/r"
res_args=()
packages=()
for file in "$target"/aar-files/*.aar; do
  aar="$target/aars/$(basename "$file" .aar)"
  [ -d "$aar" ] || { mkdir -p "$aar" && unzip -qo "$file" -d "$aar"; }
  [ -f "$aar/classes.jar" ] && (cd "$target/classes" && unzip -qo "$OLDPWD/$aar/classes.jar")
  for jar in "$aar"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$target/classes" && unzip -qo "$OLDPWD/$jar")
  done
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
