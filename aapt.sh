# Unpacks each AAR's classes into target/classes, links the app's and the AARs' resources with
# aapt into target/resources.ap_, and compiles the generated R classes.
set -e
mkdir -p target/gen target/classes
res= packages=
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    [ -d "$dir/res" ] || continue
    # aapt v1 does not read <id name="..."/>
    sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' "$dir"/res/values/values.xml 2>/dev/null || true
    res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J target/gen \
    --extra-packages "${packages#:}" -F target/resources.ap_
javac -nowarn -d target/classes $(find target/gen -name R.java)
