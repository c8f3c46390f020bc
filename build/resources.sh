#!/bin/bash
# Puts the unpacked AARs' classes on the class path and links all resources with Debian's aapt:
# R classes for the app and every library package, and the .ap_ that Robolectric loads.
# Usage: build/resources.sh <target dir> <framework-res.apk>
set -e
target=$1
framework=$2
gen=$target/generated-sources/aapt
mkdir -p "$gen" "$target/classes"
res=(-S src/main/res)
packages=()
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  if [ -f "$aar/classes.jar" ]; then
    unzip -qo "$aar/classes.jar" -d "$target/classes" -x 'META-INF/*'
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # aapt 1 does not know the newer <id name="x"/> tag
    find "$aar/res" -path '*/values*' -name '*.xml' \
      -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$aar/res")
  fi
  packages+=("$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" -F "$target/drawtool.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
