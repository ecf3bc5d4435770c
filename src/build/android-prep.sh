#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, from the project's basedir.
# In:  target/aar/*.aar (every AAR dependency, copied there by maven-dependency-plugin),
#      target/tools/*.jar (jarjar and ASM, copied there by maven-dependency-plugin).
# Out: the classes of every AAR unpacked into target/classes (so javac, surefire and exec see them),
#      the hellocharts classes relocated to com.chingteach.chartlibrary, the package the app imports,
#      R.java for the app and each library package in target/generated-sources/r,
#      the compiled resource apk target/resources.ap_ that Robolectric loads.
set -euo pipefail
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$FRAMEWORK_RES" ] ||
  { echo "need: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/generated-sources/r" "$T/classes"
res_args=(); packages=()
for aar in "$T"/aar/*.aar; do
  d=$T/aar-unpacked/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  case "$aar" in
    *hellocharts-library*)
      # stubs/ holds the app's own PointValue (it adds a point colour), so the served one is dropped
      printf '%s\n' 'zap lecho.lib.hellocharts.model.PointValue' \
        'rule lecho.lib.hellocharts.** com.chingteach.chartlibrary.@1' > "$d/relocate.rules"
      java -cp "$T/tools/*" org.pantsbuild.jarjar.Main process "$d/relocate.rules" "$d/classes.jar" "$d/relocated.jar"
      mv "$d/relocated.jar" "$d/classes.jar" ;;
  esac
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$T/classes"; fi
  done
  if [ -s "$d/R.txt" ]; then   # library has resources: merge its res/, generate its R class
    if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
# first -S wins on conflicts: the app's res/ comes first
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"
