#!/usr/bin/env bash
# Run by maven-antrun-plugin in generate-sources, after maven-dependency-plugin
# copied the AARs to target/aars/main (compile/runtime) and target/aars/test (test only).
# 1. unzips each AAR to target/aars/*/NAME/ and its classes.jar (+ libs/*.jar) into
#    target/classes (or target/test-classes): Maven never puts an AAR on a class path.
# 2. links src/main/res + every unpacked AAR's res/ with Debian's aapt (v1) against
# framework-res.apk, writes R.java for the app package and for every library
# package whose classes use their own R, the resources apk, and the
# test_config.properties that Robolectric reads to find them.
# 3. writes BuildConfig for the app package (FLAVOR from the pom).
# usage: android-prepare.sh BASEDIR BUILD_DIR APP_PACKAGE AAPT FRAMEWORK_RES_APK FLAVOR
set -eu
base=$1 out=$2 app_pkg=$3 aapt=$4 fw=$5 flavor=$6

# 1. AARs
unpack() { # AAR_DIR CLASSES_DIR
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=${f%.aar}
    [ "$d/.unpacked" -nt "$f" ] && continue
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    # aapt v1 can't read two things that aapt2 (which built these AARs) writes:
    #  <id name="x"/>                       -> <item type="id" name="x"/>
    #  <attr format="float" name="android:alpha"/> (re-declaring a framework attr) -> <attr name="android:alpha"/>
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e '
        s{<id name=}{<item type="id" name=}g;
        s{<attr\s+format="[^"]*"\s+name="(android:[^"]*)"}{<attr name="$1"}g;
        s{<attr\s+name="(android:[^"]*)"\s+format="[^"]*"}{<attr name="$1"}g;
      ' {} +
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
    touch "$d/.unpacked"
  done
  return 0
}
unpack "$out/aars/main" "$out/classes"
unpack "$out/aars/test" "$out/test-classes"

# 2. aapt
res_args=(-S "$base/src/main/res")
extra=()
for aar in "$out"/aars/main/*/; do
  aar=${aar%/}
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  [ -f "$aar/AndroidManifest.xml" ] || continue
  pkg=$(tr '\n' ' ' < "$aar/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] || continue
  # does this library's code refer to its own R class? (class names are plain text in the constant pool)
  if [ -f "$aar/classes.jar" ] && [ "$(unzip -p "$aar/classes.jar" | grep -ac "${pkg//.//}/R\\$")" != 0 ]; then
    extra+=("$pkg")
  fi
done

# aapt v1 rejects a forward @id/x reference to an id declared by a later @+id/x in the same
# file (aapt2 allows it; material's layouts do it): declare every @+id up front.
ids="$out/generated-res/ids"
mkdir -p "$ids/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for r in "${res_args[@]}"; do [ "$r" = -S ] || echo "$r"; done \
    | xargs -d '\n' grep -rhoE '@\+id/[A-Za-z0-9_.]+' --include='*.xml' \
    | sort -u | sed -E 's|@\+id/(.*)|  <item type="id" name="\1"/>|'
  echo '</resources>'
} > "$ids/values/ids.xml"
res_args+=(-S "$ids")

gen="$out/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

"$aapt" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fw" \
  "${res_args[@]}" "${assets[@]}" \
  -J "$gen" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -F "$out/resources.ap_"

# 3. BuildConfig (Gradle would generate it from the product flavor)
bc="$gen/${app_pkg//.//}"
mkdir -p "$bc"
cat > "$bc/BuildConfig.java" <<JAVA
package $app_pkg;

public final class BuildConfig {
  public static final String APPLICATION_ID = "$app_pkg";
  public static final String FLAVOR = "$flavor";
}
JAVA

# Robolectric (binary resources mode) finds manifest and resources through this file.
# 4.18.1 (DefaultManifestFactory) reads exactly these three keys; assets come from the apk (-A above).
cfg="$out/test-classes/com/android/tools"
mkdir -p "$cfg"
{
  echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$out/resources.ap_"
  echo "android_custom_package=$app_pkg"
} > "$cfg/test_config.properties"
echo "aapt: R for $app_pkg + ${#extra[@]} library packages: ${extra[*]}"
