#!/usr/bin/env bash
# Build step for the Android parts that Maven lacks (run by pom.xml, from the project root):
# unpacks the copied AARs, puts their classes into <target>/classes (the compile and test class path),
# makes R with aapt for the app and every library package with resources, and writes the resource
# package and test_config.properties that Robolectric reads.
set -euo pipefail
target=${1:-$PWD/target}
framework=/usr/share/android-framework-res/framework-res.apk
res=() pkgs=()
cd "$target/aar"
for aar in *.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -x 'META-INF/*' -d "$target/classes" || case $? in 1|11) ;; *) exit 1;; esac; fi
  done
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$PWD/$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
cd - > /dev/null
mkdir -p "$target/generated-sources/r" "$target/classes/com/android/tools"
aapt package -f -m -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$framework" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_" > /dev/null
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
  "$target/resources.ap_" > "$target/classes/com/android/tools/test_config.properties"
