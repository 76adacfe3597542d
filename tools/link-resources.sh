#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven puts no AAR on a class path and Debian's aapt cannot read
# them, so this unpacks each AAR that Maven copied to target/aars (classes into target/classes or,
# for test-only libraries, target/test-classes), links the app's resources with the libraries'
# resources into target/app.ap_, writes the libraries' R classes, checks that aapt gave every
# resource the id that the committed R.java holds, and points Robolectric at the linked resources.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes"

unpack_classes() { # aar folder, destination
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    # META-INF stays: kotlinc finds top-level functions through its *.kotlin_module files.
    [ ! -f "$jar" ] || unzip -qo "$jar" -d "$2"
  done
}

res_args=()
packages=()
for aar in "$T"/aars/main/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  unpack_classes "$d" "$T/classes"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # aapt v1 rejects <id name="…"/> in values files and knows no android:lStar (API 31).
  find "$d/res" -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e '/android:lStar/d' {} +
  res_args+=(-S "$d/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
for aar in "$T"/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] && continue
  d="$T/aar/test/$(basename "$aar" .aar)"
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  unpack_classes "$d" "$T/test-classes"
done

gen="$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -I "$FRAMEWORK" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$gen" -F "$T/app.ap_"

# The committed R.java stays the app's R: every id in it must be the one aapt gave.
ids() { # R.java → "class.name=value" lines
  awk '/class [a-z_]+ *\{/ { match($0, /class [a-z_]+/); c = substr($0, RSTART + 6, RLENGTH - 6) }
       /static (final )?int [A-Za-z_0-9]+ *= *0x/ { s = $0; sub(/.*int /, "", s); gsub(/[ ;]/, "", s);
         split(s, p, "="); print c "." p[1] "=" tolower(p[2]) }' "$1"
}
missing=$(comm -23 <(ids src/main/java/com/soldero/app/R.java | sort) <(ids "$gen/com/soldero/app/R.java" | sort))
if [ -n "$missing" ]; then
  echo "aapt's ids differ from the committed R.java:" >&2; echo "$missing" >&2; exit 1
fi
rm "$gen/com/soldero/app/R.java"

# androidx.core reads the API 31 attribute under its android: name; point it at core's own lStar.
for r in $(grep -rl 'int ColorStateListItem_lStar = ' "$gen"); do
  sed -i -E 's/(public static int )ColorStateListItem_lStar = ([0-9]+);/&\n\1ColorStateListItem_android_lStar = \2;/' "$r"
done

mkdir -p "$T/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_custom_package=com.soldero.app\n' "$(pwd)/$T/app.ap_" \
  > "$T/test-classes/com/android/tools/test_config.properties"
