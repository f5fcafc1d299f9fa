#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts the classes of every AAR on the class path,
# makes R (app and libraries) with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
pkg=$1; framework=$2
top=$(cd "$(dirname "$0")/.." && pwd); t=$top/target
mkdir -p "$t/classes" "$t/test-classes" "$t/aar-res" "$t/generated-sources/r" "$t/assets"

unpack() { # $1 aar dir, $2 classes dir, $3 res dir or ""
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); d=$t/aar-x/$name
    [ "$1" = "$t/test-aars" ] && [ -e "$t/aars/$name.aar" ] && continue
    if [ ! -d "$d" ]; then
      mkdir -p "$d"; unzip -qo "$aar" -d "$d"
      [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*'
      for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'; done
    fi
    [ -n "$3" ] || continue
    if [ -d "$d/res" ] && [ -s "$d/R.txt" ] && [ ! -d "$3/$name" ]; then
      cp -r "$d/res" "$3/$name"
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      echo "$p" >> "$t/aar-packages.txt"
    fi
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$t/assets/"
  done
  return 0
}
unpack "$t/aars" "$t/classes" "$t/aar-res"
unpack "$t/test-aars" "$t/test-classes" ""

# Debian's aapt v1 reads only the older resource syntax: adapt the library resources once.
if [ ! -f "$t/aar-res/.fixed" ]; then
  find "$t/aar-res" -type d -name '*-v3[0-9]*' -prune -exec rm -rf {} +
  find "$t/aar-res" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
  for f in $(grep -rl '@id/' "$t/aar-res" --include='*.xml' | grep '/layout'); do
    for id in $(grep -o '@+id/[A-Za-z0-9_]*' "$f" | sort -u | sed 's#@+id/##'); do
      sed -i "s#\"@id/$id\"#\"@+id/$id\"#g" "$f"
    done
  done
  touch "$t/aar-res/.fixed"
fi

[ -d "$top/src/main/assets" ] && cp -r "$top/src/main/assets/." "$t/assets/"
res_args=(-S "$top/src/main/res")
for d in "$t"/aar-res/*/; do res_args+=(-S "$d"); done
extra=$(sort -u "$t/aar-packages.txt" | grep -vx "$pkg" | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -A "$t/assets" -I "$framework" -J "$t/generated-sources/r" --extra-packages "$extra" \
  -F "$t/resources.ap_"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
PROPS
