#!/bin/bash
# Compile Android resources with Debian's aapt for a Maven build, and write
# Robolectric's build-system API file (com/android/tools/test_config.properties).
#
# usage: android-res.sh <basedir> <builddir> <app-package> <framework-res.apk> <min-sdk> <target-sdk>
# expects: <builddir>/aars/{main,test}-files/*.aar (maven-dependency-plugin copy-dependencies)
# writes : <builddir>/aars/{main,test}/<group.artifact-version>/  (each AAR exploded)
#          <builddir>/android/AndroidManifest.xml   (manifest with package + uses-sdk)
#          <builddir>/android/resources.ap_         (binary resources, Robolectric loads it)
#          <builddir>/generated-sources/r/**/R.java (every main library package with an R.txt; the app's own
#                                                    R is its committed R.java, aapt's is kept as android/R.app.java)
#          <builddir>/generated-test-sources/r/**/R.java (test-only library packages)
#          <builddir>/generated-test-resources/robolectric/com/android/tools/test_config.properties
set -euo pipefail
base=$1 build=$2 pkg=$3 fw=$4 minsdk=$5 targetsdk=$6
export APP_PKG=$pkg
out=$build/android gen=$build/generated-sources/r
cfg=$build/generated-test-resources/robolectric/com/android/tools
stamp=$out/inputs.sha1
mkdir -p "$out" "$gen" "$cfg"

# 0. explode each AAR into its own directory (a plain zip; `jar` from the JDK if `unzip` is absent)
explode() { # <aar> <dir>
  rm -rf "$2"; mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
# Framework attrs that Debian's framework-res.apk (API 29) defines
fw_attrs=$out/framework-attrs.txt
[ -s "$fw_attrs" ] || aapt dump resources "$fw" | sed -n 's/.*spec resource 0x0101[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\).*/\1/p' | sort -u > "$fw_attrs"

# aapt (v1) predates some syntax of AARs built with aapt2, and knows no framework attr newer than API 29:
#  - <id name="x"/>                      -> <item type="id" name="x"/>
#  - <attr name="android:NEW"/> in a declare-styleable -> dropped, recorded in <aar>/.dropped-attrs
#    ("Styleable attr"); R.java gets Styleable_android_NEW aliased to Styleable_NEW afterwards.
fix_res() { # <aar dir>
  [ -d "$1/res" ] || return 0
  : > "$1/.dropped-attrs"
  find "$1/res" -path '*/values*' -name '*.xml' -print0 | FW_ATTRS=$fw_attrs DROPPED=$1/.dropped-attrs xargs -0 -r perl -i -ne '
    BEGIN { open K, "<", $ENV{FW_ATTRS} or die; while (<K>) { chomp; $ok{$_} = 1 } close K;
            open R, ">>", $ENV{DROPPED} or die }
    s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<id name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    $st = $1 if /<declare-styleable[^>]*\bname="([^"]+)"/;
    if (/<attr name="android:(\w+)"\s*\/>/ && !$ok{$1}) { print R "$st $1\n"; next }
    print;'
}
aar_dirs=()
for kind in main test; do
  for f in "$build/aars/$kind-files"/*.aar; do
    [ -f "$f" ] || continue
    d="$build/aars/$kind/$(basename "$f" .aar)"
    [ -f "$d/.exploded" ] && [ "$d/.exploded" -nt "$f" ] || { explode "$f" "$d"; fix_res "$d"; touch "$d/.exploded"; }
    aar_dirs+=("$d")
  done
done

# Skip when nothing changed (second `mvn test` without clean).
inputs=("$base/src/main/res" "$base/src/main/AndroidManifest.xml")
[ -d "$base/src/main/assets" ] && inputs+=("$base/src/main/assets")
sum=$( { printf '%s\n' "$@" "${aar_dirs[@]}"; find "${inputs[@]}" -type f -printf '%p %s %T@\n' | sort; } | sha1sum | cut -d' ' -f1)
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$sum" ] && [ -f "$out/resources.ap_" ] && [ -f "$cfg/test_config.properties" ] \
   && [ -f "$out/R.app.java" ]; then
  echo "android-res: up to date"; exit 0
fi

# 1. manifest: add package="..." (AGP 8 style manifests have none) and uses-sdk if missing
man=$out/AndroidManifest.xml
cp "$base/src/main/AndroidManifest.xml" "$man"
grep -q 'package="' "$man" || sed -i "0,/<manifest /s//<manifest package=\"$pkg\" /" "$man"
# framework attrs newer than framework-res.apk (e.g. API 31's dataExtractionRules) are dropped, as for the AARs
FW_ATTRS=$fw_attrs perl -i -pe 'BEGIN{open K,"<",$ENV{FW_ATTRS} or die;while(<K>){chomp;$ok{$_}=1}} s/\s+android:(\w+)="[^"]*"/$ok{$1}?$&:""/ge' "$man"
grep -q '<uses-sdk' "$man" || sed -i "0,/<application/s//<uses-sdk android:minSdkVersion=\"$minsdk\" android:targetSdkVersion=\"$targetsdk\" \/>\n    <application/" "$man"

# 1b. light manifest merge: <activity> elements of every AAR manifest (e.g. ui-test-manifest's
#     androidx.activity.ComponentActivity for createComposeRule()). Providers/receivers/services
#     and meta-data (androidx.startup initializers) are NOT merged.
for d in "${aar_dirs[@]}"; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  perl -0777 -i -e '
    my ($libman, $app) = @ARGV[0,1]; local $/;
    open my $fh, "<", $libman or exit 0; my $lib = <$fh>; close $fh;
    open $fh, "<", $app or die; my $m = <$fh>; close $fh;
    my ($lpkg) = $lib =~ /\bpackage="([^"]+)"/;
    $lib =~ s/<!--.*?-->//gs;
    my @add;
    while ($lib =~ m{(<activity(?=[\s>])(?:[^>]*?/>|.*?</activity>))}gs) {
      my $a = $1; my ($n) = $a =~ /android:name="([^"]+)"/ or next;
      my $fq = $n =~ /^\./ ? "$lpkg$n" : $n;
      $a =~ s/android:name="\Q$n\E"/android:name="$fq"/;
      next if $m =~ /android:name="\Q$fq\E"/;
      push @add, "        $a\n";
    }
    if (@add) { my $ins = join("", @add); $m =~ s{</application>}{$ins    </application>} or die "no </application>"; }
    $m =~ s/\$\{applicationId\}/$ENV{APP_PKG}/g;
    open $fh, ">", $app or die; print $fh $m; close $fh; @ARGV = ();
  ' "$d/AndroidManifest.xml" "$man"
done

# 2. resource dirs (app first = highest priority) and library packages that have an R class
res=(-S "$base/src/main/res")
extra=() test_extra=()
rm -rf "$out/assets"; mkdir -p "$out/assets"
for d in "${aar_dirs[@]}"; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$out/assets/"
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && [ "$p" != "$pkg" ]; then
      case "$d" in "$build"/aars/test/*) test_extra+=("$p");; *) extra+=("$p");; esac
    fi
  fi
done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$out/assets/"
assets=(); [ -n "$(ls -A "$out/assets")" ] && assets=(-A "$out/assets")
extra_csv=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
gen_test=$build/generated-test-sources/r

# 3. aapt: resource apk + R.java (non-final ids, like a library R)
rm -rf "$gen" "$gen_test"; mkdir -p "$gen" "$gen_test"
aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
  -M "$man" -I "$fw" "${res[@]}" "${assets[@]}" \
  -J "$gen" ${extra_csv:+--extra-packages "$extra_csv"} \
  -F "$out/resources.ap_"

# 3a. drop aapt's javadoc from R.java (5x smaller: kotlinc and javac parse every R once per package)
find "$gen" -name R.java -print0 | xargs -0 sed -i -E '/^[[:space:]]*\/\*\*/,/\*\//d'
# R classes of test-only AARs (androidx.test etc.): same ids, compiled with the tests only
app_r=$gen/${pkg//.//}/R.java
for p in $(printf '%s\n' "${test_extra[@]}" | sort -u); do
  printf '%s\n' " ${extra[*]} " | grep -q " $p " && continue   # already a main package
  mkdir -p "$gen_test/${p//.//}"
  sed "s/^package $pkg;/package $p;/" "$app_r" > "$gen_test/${p//.//}/R.java"
done

# 3b. alias the R.styleable index of each dropped framework attr to the library's own attr of that name
{ cat "${aar_dirs[@]/%//.dropped-attrs}" 2>/dev/null || true; } | sort -u | while read -r st a; do
  [ -n "$st" ] || continue
  find "$gen" "$gen_test" -name R.java -print0 | xargs -0 -r sed -i -E \
    "s/^([[:space:]]*public static int ${st}_${a}[[:space:]]*=[[:space:]]*([0-9]+);)/\1\n        public static int ${st}_android_${a} = \2; \/\/ android:${a} is newer than framework-res.apk: aliased/"
  if grep -q "int ${st}_android_${a} " "$gen/${pkg//.//}/R.java"; then
    echo "android-res: dropped android:$a from styleable $st (not in framework-res.apk); R alias ${st}_android_${a}"
  else
    echo "android-res: WARNING dropped android:$a from styleable $st and found no ${st}_${a} to alias: code reading R.styleable.${st}_android_${a} will fail"
  fi
done

# 3c. the app's R class is its committed R.java (ids pinned by res/values/public.xml): set aapt's aside
mv "$gen/${pkg//.//}/R.java" "$out/R.app.java"

# 4. Robolectric build-system API (read by RobolectricTestRunner from the test class path)
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$man
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
PROPS
echo "$sum" > "$stamp"
echo "android-res: $(( ${#res[@]} / 2 )) res dirs, ${#extra[@]} library R packages -> $out/resources.ap_"
