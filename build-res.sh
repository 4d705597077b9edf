#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (after dependency:build-classpath wrote the AAR lists).
# Unpacks every AAR (direct + transitive), puts its classes on the classpath, merges all res/ with
# one aapt v1 run, writes R.java (app + every AAR package) and the resource APK for Robolectric.
set -euo pipefail
B=$(cd "$(dirname "$0")" && pwd); T=$B/target
FW=/usr/share/android-framework-res/framework-res.apk      # API 29, aapt v1 can't read android-all
EX=$T/aar; GEN=$T/generated-sources/r
# forget classes unpacked by a previous run (so a removed/upgraded AAR leaves no stale classes)
[ -f "$T/aar-files.lst" ] && xargs -d '\n' rm -f < "$T/aar-files.lst"; : > "$T/aar-files.lst"
rm -rf "$EX" "$GEN"; mkdir -p "$EX" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
main=$(tr ':' '\n' < "$T/aar-main.txt")      # compile/runtime-scope AARs, in Maven (pre-order) order
all=$(tr ':' '\n' < "$T/aar-test.txt")       # + test-scope AARs
res=(); pkgs=(); assets=()
for aar in $all; do
  d=$EX/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  dest=$T/test-classes; grep -qxF "$aar" <<<"$main" && dest=$T/classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d "$dest" && unzip -Z1 "$j" | grep -v '/$' | sed "s|^|$dest/|" >> "$T/aar-files.lst"
  done
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # aapt v1 does not know the short <id name=".."/> form that newer AGP writes
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    # aapt v1 rejects forward references to ids declared later in a layout: turn "@id/x" into "@+id/x"
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  [ -d "$d/assets" ] && assets+=("$d/assets")
done
rm -f "$T"/classes/module-info.class "$T"/test-classes/module-info.class
# the project's own R packages besides the manifest's: the utils library and the sticker module
pkgs+=(com.ixranix.utils com.ixranix.frames.baby1.dyn_stickers)
app_pkg=$(grep -o 'package="[^"]*"' "$B/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$app_pkg" | sort -u | paste -sd: -)
# merge AAR + app assets into one -A dir (app copied last, so it wins on duplicate names)
mkdir -p "$T/merged-assets"; rm -rf "$T/merged-assets"/*
for a in "${assets[@]}" "$B/src/main/assets"; do [ -d "$a" ] && cp -r "$a"/. "$T/merged-assets"/; done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" -A "$T/merged-assets" \
  -I "$FW" -J "$GEN" --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$app_pkg
P
