#!/usr/bin/env bash
# Puts the aars' classes on the class paths, then makes R and the resource apk with aapt.
# Called by Maven in generate-sources with the build directory; needs Debian's aapt and
# android-framework-res (see .ci/run).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$1
framework=/usr/share/android-framework-res/framework-res.apk

res_args=()
packages=com.message.messenger:com.libs.libs
unpack() { # aar folder, classes folder
    mkdir -p "$2"
    for aar in $(find "$1" -name '*.aar' | sort); do
        rel=${aar#"$1"/}
        dir=$target/aars/unpacked/${rel//\//_}
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
        done
        # the support libraries' own resources and R; androidx and gms ones are not needed
        if [[ $rel == com/android/support/* && -n "$(ls -A "$dir/res" 2>/dev/null)" ]]; then
            res_args+=(-S "$dir/res")
            packages=$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
        fi
    done
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --custom-package com.message.s --extra-packages "$packages"

# Robolectric reads the manifest and the resource apk from here
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.message.s
PROPS
