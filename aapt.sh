#!/usr/bin/env bash
# Called by the build (pom.xml, generate-sources): unpacks the aars that Maven copied to
# target/aar-files, puts their classes in target/classes, and has Debian's aapt make
# target/resources.ap_ and the libraries' R classes from src/main/res and the aars' res.
set -e
cd "$(dirname "$0")"
aars=target/aars gen=target/generated-sources/aapt
mkdir -p target/classes "$gen"
res='' pkgs=''
for f in target/aar-files/*.aar; do
  d=$aars/$(basename "$f" .aar)
  mkdir -p "$d"
  (cd "$d" && jar xf "$OLDPWD/$f")
  [ -f "$d/classes.jar" ] && (cd target/classes && jar xf "$OLDPWD/$d/classes.jar")
  [ -d "$d/res" ] && res="$res -S $d/res"
  [ -s "$d/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
rm -rf target/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "${pkgs#:}" \
  -F target/resources.ap_
# Each id that public.xml pins must be the committed R.java's, and aapt must have given it.
sed -n 's/.*name="\([^"]*\)" id="\([^"]*\)".*/\1 \2/p' src/main/res/values/public.xml | tr . _ |
while read -r name id; do
  grep -q "int $name = $id;" src/main/java/com/dralaro/cloudapp/R.java && grep -q "int $name=$id;" "$gen/com/dralaro/cloudapp/R.java" ||
    { echo "aapt.sh: $name is not at $id in R.java" >&2; exit 1; }
done
# The app's R is the committed one: aapt's stays out of the compile.
mv "$gen/com/dralaro/cloudapp/R.java" target/aapt-R.java
