#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-main and target/aar-test, puts their classes on the
# class paths, and links R and target/resources.ap_ (the resource apk Robolectric loads) with aapt.
# Usage: bash link.sh FRAMEWORK_RES_APK   (run from the project root; Maven calls it in generate-sources)
set -euo pipefail
fw=$1
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
unpack() { # aar, class output folder
    local d="$t/aar/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*'; fi
    done
    echo "$d"
}
res=()
pkgs=()
for f in "$t"/aar-main/*.aar; do
    d=$(unpack "$f" "$t/classes")
    if [ -d "$d/res" ]; then
        # aapt v1 knows no <id name="x"/> in values.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
    fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for f in "$t"/aar-test/*.aar; do
    [ -f "$f" ] && unpack "$f" "$t/test-classes" > /dev/null
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$fw" \
    -S src/main/res "${res[@]}" -A src/main/assets -J "$t/generated-sources/r" \
    --extra-packages "$extra" -F "$t/resources.ap_"
