#!/usr/bin/env bash
# Runs before compile (pom.xml, exec-maven-plugin): unpacks the AAR libraries that Maven copied to
# target/aars, puts their classes on the class path, and makes R.java and the compiled resources
# with aapt from src/main/res and every library's res/. Arguments: the aapt command and the
# framework-res.apk to link against.
set -euo pipefail
aapt=$1 framework=$2
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() packages=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  unzip -q -o "$aar" -d "$dir"
  # androidx.test (monitor, espresso-idling-resource) serves Robolectric alone
  dest=$t/classes
  case $name in monitor|espresso-idling-resource) dest=$t/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  # the old support library lends only its classes (compact-calendar-view calls them)
  [ "$name" = support-compat ] && continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
"$aapt" package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" -J $t/generated-sources/r -F $t/sanskar.ap_ --extra-packages "$extra"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/sanskar.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dornenix.sanskar
PROPS
