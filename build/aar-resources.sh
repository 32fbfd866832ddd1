#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (lists written by dependency:build-classpath), puts their
# classes on the class path and links the app's resources with theirs through Debian's aapt.
set -euo pipefail
pkg=$1
t=target
mkdir -p $t/aars $t/classes $t/test-classes $t/generated-sources/r
main=$(tr ':' ' ' < $t/aars-main.txt)
res=() extra=()
for aar in $(tr ':' ' ' < $t/aars-test.txt); do
  d=$t/aars/$(basename "$aar" .aar)
  [ -d "$d" ] || unzip -q -o "$aar" -d "$d"
  out=$t/test-classes
  case " $main " in *" $aar "*)
    out=$t/classes
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)");;
  esac
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$out"
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -A src/main/assets -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" -F $t/resources.ap_
