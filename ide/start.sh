#!/usr/bin/env bash
# Builds the plug-in if it is not built, assembles the Eclipse 4.31 IDE with JDT from Maven Central
# into ide/target/eclipse with the plug-in installed, and starts it. Arguments go to Eclipse.
# MOBILEAPI_TEMPLATE points at the repository's templates unless it is set; the workspace is
# ide/target/workspace unless WORKSPACE is set.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
install=$root/ide/target/eclipse
plugins=$install/plugins
plugin=$root/target/ralrofen-5.1.1.jar

[ -f "$plugin" ] || (cd "$root" && ./mvnw -B -q clean package -DskipTests)

# A plain jar becomes a bundle: its packages exported, whatever it needs imported when asked for.
wrap() {
	local jar=$1 bsn=$2 version=${1##*-}
	version=${version%.jar}
	{
		echo "Bundle-ManifestVersion: 2"
		echo "Bundle-SymbolicName: $bsn"
		echo "Bundle-Version: $version"
		jar tf "$jar" | grep '\.class$' | sed 's|/[^/]*$||' | sort -u | tr / . |
			sed "s/.*/ &;version=\"$version\",/; 1s/^/Export-Package:/; \$s/,\$//"
		echo "DynamicImport-Package: *"
	} > "$install/wrap.mf"
	jar --update --file "$jar" --manifest "$install/wrap.mf"
}

if [ ! -f "$install/configuration/config.ini" ]; then
	rm -rf "$install"
	(cd "$root/ide" && ../mvnw -B -q dependency:copy-dependencies -DoutputDirectory="$plugins")
	for jar in "$plugins"/*.jar; do
		name=$(basename "${jar%-*}")
		case $name in
			batik-*) wrap "$jar" "org.apache.batik.${name#batik-}" ;;
			commons-jxpath) wrap "$jar" org.apache.commons.jxpath ;;
			commons-logging) wrap "$jar" org.apache.commons.logging ;;
			xmlgraphics-commons) wrap "$jar" org.apache.xmlgraphics ;;
			xml-apis-ext) wrap "$jar" org.w3c.css.sac ;;
		esac
	done
	rm -f "$plugins"/*macosx*.jar "$install/wrap.mf"
	cp "$root/ide/.eclipseproduct" "$install/"
	cp "$plugin" "$plugins/"
	bundles=
	for jar in "$plugins"/*.jar; do
		case $(basename "$jar") in
			org.eclipse.osgi-*|org.eclipse.equinox.launcher-*) continue ;;
			org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) start=@2:start ;;
			org.eclipse.core.runtime-*) start=@start ;;
			*) start= ;;
		esac
		bundles="$bundles,reference:file:$jar$start"
	done
	mkdir -p "$install/configuration"
	cat > "$install/configuration/config.ini" <<-INI
		osgi.framework=file:$(ls "$plugins"/org.eclipse.osgi-*.jar)
		osgi.bundles.defaultStartLevel=4
		osgi.bundles=${bundles#,}
		eclipse.application=org.eclipse.ui.ide.workbench
	INI
fi
cp "$plugin" "$plugins/"

export MOBILEAPI_TEMPLATE=${MOBILEAPI_TEMPLATE-$root/templates}
exec java -jar "$plugins"/org.eclipse.equinox.launcher-*.jar -clean -configuration "$install/configuration" \
	-data "${WORKSPACE:-$root/ide/target/workspace}" -consoleLog "$@"
