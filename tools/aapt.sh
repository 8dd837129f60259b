#!/usr/bin/env bash
# Build step of pom.xml (generate-sources): stages src/main/java and stubs/ without the files of the
# exclude list ($2; paths below src/main/java, or stubs/...) into the build directory ($1), puts the AARs' classes on the class path (target/classes), and makes R
# and the resource package with Debian's aapt; writes Robolectric's test_config.properties.
set -euo pipefail
shopt -s globstar nullglob
T=$1
rm -rf "$T/staged-src" "$T/staged-stubs" "$T/staged-test" "$T/aars-unpacked" "$T/generated-sources/r"
mkdir -p "$T" stubs src/test/java
cp -r src/main/java "$T/staged-src"
cp -r stubs "$T/staged-stubs"
cp -r src/test/java "$T/staged-test"
set -f; patterns=(${2:-}); set +f
for pattern in "${patterns[@]}"; do
  case "$pattern" in
    stubs/*) for f in "$T"/staged-stubs/${pattern#stubs/}; do rm -rf "$f"; done ;;
    test/*) for f in "$T"/staged-test/${pattern#test/}; do rm -rf "$f"; done ;;
    *) for f in "$T"/staged-src/$pattern; do rm -rf "$f"; done ;;
  esac
done
mkdir -p "$T/aars-unpacked" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=() packages=()
for aar in "$T"/aars/*.aar; do
  dir="$T/aars-unpacked/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    unzip -q -o "$jar" -d "$T/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt reads <item type="id">, not aapt2's <id> tag
    sed -i -E 's|<id name="([^"]*)" */>|<item type="id" name="\1"/>|g' "$dir"/res/values*/*.xml
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" ${extra:+--extra-packages "$extra"} \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ralbevik.balls
PROPS
