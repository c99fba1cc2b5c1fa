#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpacks the AARs that
# maven-dependency-plugin copied to <build dir>/aar (classes into <build dir>/classes, res for aapt),
# then runs Debian's aapt to generate R and the resource apk that Robolectric loads.
set -euo pipefail
ANDROID_JAR=$1
T=$2
cd "$(dirname "$0")/../.."
T=$(realpath --relative-to=. "$T")
mkdir -p $T/classes $T/generated-sources/r $T/generated-test-resources/com/android/tools
RES=(-S src/main/res)
PKGS=unnamed
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -f "$d/.unpacked" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*' || true
    if [ -d "$d/res" ]; then
      # API 29's framework-res does not know android:lStar, and aapt 1 reads ids only as
      # <item type="id">: the library's res is fitted to both.
      { grep -rl 'lStar' "$d/res" || true; } | xargs -r sed -i '/android:lStar/d'
      { grep -rl '<id name' "$d/res" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
    fi
    touch "$d/.unpacked"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
# Written aside and moved in, so that a build running beside this one never reads half a file.
OUT=$(mktemp -d $T/aapt.XXXXXX) && mkdir -p "$OUT/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES[@]}" -I "$ANDROID_JAR" \
  -J "$OUT/r" --extra-packages "$PKGS" -F "$OUT/resources.ap_"
(cd "$OUT/r" && find . -name R.java) | while read -r f; do
  mkdir -p "$T/generated-sources/r/$(dirname "$f")"
  cmp -s "$OUT/r/$f" "$T/generated-sources/r/$f" || mv "$OUT/r/$f" "$T/generated-sources/r/$f"
done
mv "$OUT/resources.ap_" $T/resources.ap_
rm -rf "$OUT"
cat > $T/generated-test-resources/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.qualato.audiorecorder
PROPS
