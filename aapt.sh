#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks each AAR that target/aar holds, puts its
# classes in target/classes, and makes R.java and the resource apk that Robolectric reads.
set -euo pipefail
mkdir -p target/classes target/generated-sources/r
res=()
packages=()
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
  fi
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -J target/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
# Robolectric lists an asset folder's subfolders only from the apk's folder entries, which aapt
# does not write: add them.
(cd src/main && find assets -type d | sed 's|$|/|' | xargs zip -q ../../target/resources.ap_)
