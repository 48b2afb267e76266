#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AAR dependencies, puts their classes on the class
# path (target/classes), links the app's and the libraries' resources with Debian's aapt, keeps the
# R classes of the libraries (the app's own R.java is committed) and tells Robolectric where the
# manifest and the linked resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r

rm -rf "$target/aar" "$gen"
mkdir -p "$target/aar" "$target/classes" "$gen" "$target/tmp"

res_args=()
packages=()
for aar in "$target"/aar-files/*.aar; do
    dir=$target/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir" || [ $? -eq 1 ]
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qo "$jar" -d "$target/classes" || [ $? -eq 1 ]; }
    done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -f "$target/classes/META-INF/MANIFEST.MF"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -I "$framework" \
    -F "$target/resources.ap_" \
    -J "$gen" \
    --extra-packages "$extra"

# The committed R.java is the app's R: every name both define must keep its number.
app_r=src/main/java/com/example/ishwarivegetablesvendor/R.java
linked_r=$gen/com/example/ishwarivegetablesvendor/R.java
fields() {
    awk '/class [a-z_]+ \{/ { split($0, w, "class "); split(w[2], t, " "); type = t[1] }
         /static final int [A-Za-z_0-9]+ *= *[-0-9a-fx]+;/ {
             sub(/.*static final int /, ""); sub(/;.*/, ""); gsub(/ /, "");
             split($0, kv, "="); print type "." kv[1], kv[2] }' "$1" |
        while read -r name value; do echo "$name $((value))"; done | sort
}
mismatch=$(join <(fields "$app_r") <(fields "$linked_r") | awk '$2 != $3')
if [ -n "$mismatch" ]; then
    echo "Resource numbers differ from the committed R.java (name, committed, linked):" >&2
    echo "$mismatch" >&2
    exit 1
fi
rm "$linked_r"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.example.ishwarivegetablesvendor
EOF
