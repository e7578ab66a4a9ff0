#!/usr/bin/env bash
# Does what the Android build does before javac: unpacks the AAR and apklib libraries that
# maven-dependency-plugin copied into target/aar, runs aapt once over the app's and the
# libraries' resources to make the R classes, and tells Robolectric where the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
target=${1:-$base/target}
rm -rf "$target/aar-unpacked" "$target/generated-sources/r" "$target/generated-sources/apklib"
mkdir -p "$target/aar-unpacked" "$target/classes" "$target/generated-sources/r" \
         "$target/generated-sources/apklib" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for lib in "$target"/aar/*; do
    name=$(basename "$lib")
    dir=$target/aar-unpacked/${name%.*}
    unzip -q -o "$lib" -d "$dir"
    case "$lib" in
        *.aar)
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
            done
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
            ;;
        *.apklib)
            # Only the indicator that the app uses: the others do not compile against this SDK.
            for source in UnderlinePageIndicator PageIndicator; do
                (cd "$dir/src" && cp --parents com/viewpagerindicator/$source.java "$target/generated-sources/apklib/")
            done
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
            ;;
    esac
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
packages+=(it.zenvolio.handroix.drawer)
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=it.solbenia.android
PROPS
