#!/usr/bin/env bash
# Build step before compile: unpacks the AARs that Maven copied to target/aar, puts their classes
# on the class path (target/classes, target/test-classes), links all resources with Debian's aapt
# into target/resources.ap_ with one R per package, and compiles the AIDL in stubs/aidl.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
gen=$target/generated-sources
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/aar/x" "$gen/r" "$gen/aidl"
mkdir -p "$target/classes" "$target/test-classes" "$gen/r" "$gen/aidl"

res_args=()
packages=(quarivex.app.utils)
for scope in main test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    for aar in "$target/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/aar/x/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            # unzip exits 11 when a jar has no META-INF to leave out.
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
        done
        [ "$scope" = main ] || continue
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
        [ -d "$dir/res" ] || continue
        # aapt v1 does not know three AAPT2-era forms: <id name=".."/>, a format on an android:
        # attribute inside a declare-styleable, and @id/x references to ids declared nowhere.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
            -e 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' \
            -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*" \(name="android:[^"]*"\)/<attr \1/g' {} +
        if grep -q '^int id ' "$dir/R.txt" 2>/dev/null; then
            mkdir -p "$dir/res/values"
            { echo '<resources>'
              awk '$1 == "int" && $2 == "id" { print "<item type=\"id\" name=\"" $3 "\"/>" }' "$dir/R.txt"
              echo '</resources>'; } > "$dir/res/values/zz_r_ids.xml"
        fi
        res_args+=(-S "$dir/res")
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J "$gen/r" --extra-packages "$extra" -F "$target/resources.ap_"

aidl_files=$(find stubs/aidl -name '*.aidl')
aidl --lang=java -I stubs/aidl -o "$gen/aidl" $aidl_files

# Robolectric finds the manifest and the linked resources through this file.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=quarivex.token.generate
EOF
