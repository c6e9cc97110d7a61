#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) from ${project.basedir}.
# 1) unpacks the AARs that maven-dependency-plugin copied to target/aar (main) and
#    target/aar-test (test only) and puts their classes.jar (+ libs/*.jar) on the class
#    path by extracting them into target/classes resp. target/test-classes;
# 2) pins aapt to the committed R.java: gen-public.py writes target/public-res/values/
#    public.xml (+ stand-ins for resources not written yet);
# 3) compiles src/main/res + the AARs' res with Debian's aapt (v1) into target/resources.ap_,
#    and generates the libraries' R.java (android.support.v7.recyclerview.R, ...) into
#    target/generated-sources/aapt. aapt's own com/sybeto/.../R.java is moved aside to
#    target/aapt/R.java.app (never compiled: the committed R.java is); R.txt stays there.
set -euo pipefail
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target

for pair in aar:classes aar-test:test-classes; do
  src=$T/${pair%%:*} dst=$T/${pair##*:}
  mkdir -p "$dst"
  for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -d "$dst" -x 'META-INF/*' || [ $? -eq 11 ]   # 11: jar holds only META-INF
    done
  done
done

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
app=$(pkg_of src/main/AndroidManifest.xml)
lib_res=() lib_pkgs=()
for d in "$T"/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && lib_res+=("$d/res")
  [ -s "$d/R.txt" ] && lib_pkgs+=("$(pkg_of "$d/AndroidManifest.xml")")  # libraries with resources get their own R
done

rm -rf "$T/public-res"
python3 scripts/gen-public.py "src/main/java/${app//.//}/R.java" "$T/public-res" src/main/res "${lib_res[@]}"

args=(-S src/main/res -S "$T/public-res")             # first -S wins
for r in "${lib_res[@]}"; do args+=(-S "$r"); done
[ -d src/main/assets ] && args+=(-A src/main/assets)
[ ${#lib_pkgs[@]} -gt 0 ] && args+=(--extra-packages "$(IFS=:; echo "${lib_pkgs[*]}")")

rm -rf "$T/aapt" "$T/generated-sources/aapt" && mkdir -p "$T/aapt" "$T/generated-sources/aapt"
set -x
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  "${args[@]}" -J "$T/aapt" --output-text-symbols "$T/aapt" -F "$T/resources.ap_"
{ set +x; } 2>/dev/null

mv "$T/aapt/${app//.//}/R.java" "$T/aapt/R.java.app"
cp -r "$T/aapt/." "$T/generated-sources/aapt/"
rm -f "$T/generated-sources/aapt/R.java.app" "$T/generated-sources/aapt/R.txt"

# 4) the key of the replacement server (stubs/server) for its https hosts; the tests trust it (surefire argLine)
if [ ! -f "$T/server-keystore.p12" ]; then
  keytool -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -keystore "$T/server-keystore.p12" -storepass changeit -keypass changeit -dname "CN=api.example" \
    -ext "SAN=dns:api.example,dns:www.api.example,dns:www.app.example,dns:www.photo-upload.example,dns:www.photoapp.example,dns:www.photoapp-api.example,dns:www.camera-api.example,dns:www.photo-app.example,dns:www.snapapp.example,dns:www.app-host.example,dns:app-host.example,dns:app-server.example,dns:www.app-server.example,dns:www.server.example,dns:www.photo-host.example,dns:www.sticker-host.example,dns:www.images.example"
fi
