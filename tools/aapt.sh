#!/usr/bin/env bash
# Build step run by Maven before compiling (pom.xml, exec plugin). It unpacks the AARs that
# copy-dependencies put in target/aars, puts their classes on the class path (target/classes;
# androidx.test's on the test class path only), runs Debian's aapt to make R for the app and for
# every AAR package with resources plus target/resources.ap_, and writes the
# com/android/tools/test_config.properties through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
res=(-S src/main/res)
pkgs=()
for aar in "$t"/aars/*.aar; do
    d=${aar%.aar}
    rm -rf "$d"
    mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    case $(basename "$d") in
        androidx.test*) out=$t/test-classes ;;
        *) out=$t/classes ;;
    esac
    mkdir -p "$out"
    if [ -f "$d/classes.jar" ]; then
        (cd "$out" && jar xf "$d/classes.jar" && rm -rf META-INF)
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --custom-package com.fennenix.ictrebestabletv3 \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.fennenix.ictrebestabletv3
PROPS
