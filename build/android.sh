#!/bin/sh
# Run by the build (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes on the class path, and runs aapt to make R (the app's and the
# AARs' packages) and the resource apk that Robolectric loads.
set -e
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res="-S src/main/res"
packages=""
for aar in $t/aars/*.aar; do
	dir=$t/aar/$(basename $aar .aar)
	unzip -qo $aar -d $dir
	case $aar in
		*androidx.test*) classes=$t/test-classes ;;
		*) classes=$t/classes ;;
	esac
	[ ! -f $dir/classes.jar ] || unzip -qo $dir/classes.jar -d $classes
	if [ -n "$(ls -A $dir/res 2>/dev/null)" ]; then
		res="$res -S $dir/res"
		packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)"
	fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
	-F $t/resources.ap_ --extra-packages ${packages#:}
