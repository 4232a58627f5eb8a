#!/bin/bash
# Run by Maven (generate-sources): unpacks each AAR that copy-dependencies left in target/aar, puts its classes
# into target/classes, and links the app's and the AARs' resources with aapt into R and target/resources.ap_.
set -e
cd target
mkdir -p classes generated-sources/r
res=() paczki=()
for aar in aar/*.aar; do
    dir=aar-x/$(basename "$aar" .aar)
    mkdir -p "$dir" && (cd "$dir" && jar xf ../../"$aar")
    [ -f "$dir/classes.jar" ] && (cd classes && jar xf ../"$dir"/classes.jar)
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        paczki+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${paczki[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_
