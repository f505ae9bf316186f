#!/usr/bin/env bash
# Unpacks the AndroidX/Material AARs (classes onto the class path, res/ for aapt) and runs Debian's aapt
# over src/main/res plus every AAR's res/, writing R.java sources and target/resources.ap_.
# Usage: android-resources.sh TARGET_DIR FRAMEWORK_RES_APK R_PACKAGES(colon separated)
set -euo pipefail
target=$1; framework=$2; rpackages=$3
base=$(cd "$(dirname "$0")/.." && pwd)
aars="$target/aars"
mkdir -p "$aars" "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"
main_list=$(tr ':' '\n' < "$target/aar-main.txt")
test_list=$(tr ':' '\n' < "$target/aar-test.txt")
extra="$rpackages"
resdirs=()
for aar in $test_list; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    # aapt v1 rejects <id name="x"/> in values; rewrite to the item form
    if [ -d "$dir/res" ]; then
      grep -rl '<id name=' "$dir/res" 2>/dev/null | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' || true
    fi
  fi
  if echo "$main_list" | grep -qxF "$aar"; then out="$target/classes"; else out="$target/test-aar-classes"; fi
  [ -f "$dir/classes.jar" ] && (cd "$out" && unzip -q -o "$dir/classes.jar" -x 'META-INF/*')
  if echo "$main_list" | grep -qxF "$aar"; then
    [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && extra="$extra:$pkg"
    fi
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
