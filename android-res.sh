#!/usr/bin/env bash
# Android part of the build: unpacks the support AARs' classes, makes R with aapt from the
# app's res and every AAR's res, and writes Robolectric's test_config.properties.
set -euo pipefail
out="$1"
cd "$(dirname "$0")"
aars="$out/aars"
mkdir -p "$aars" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
if [ ! -f "$aars/.done" ]; then
  rm -rf "$aars" && mkdir -p "$aars/main" "$aars/test"
  mvn -B -q dependency:copy-dependencies -DincludeTypes=aar -Dmdep.prependGroupId=true -DincludeScope=runtime -DoutputDirectory="$aars/main"
  mvn -B -q dependency:copy-dependencies -DincludeTypes=aar -Dmdep.prependGroupId=true -DincludeScope=test -DoutputDirectory="$aars/test"
  for a in "$aars"/test/*.aar; do
    kind=test; classes="$out/test-classes"
    [ -f "$aars/main/$(basename "$a")" ] && { kind=main; classes="$out/classes"; rm "$a"; a="$aars/main/$(basename "$a")"; }
    d="${a%.aar}"
    mkdir -p "$d" && (cd "$d" && unzip -qo "$a")
    [ -f "$d/classes.jar" ] && (cd "$classes" && unzip -qo "$d/classes.jar")
  done
  touch "$aars/.done"
fi
res=(-S src/main/res)
pkgs=()
for d in "$aars"/main/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zennoria.yzjapplication
PROPS
