#!/usr/bin/env bash
# Build step before compiling: the sources to build, the AAR classes and resources, and the R classes made by aapt.
# Args: project dir, target dir, the app's package, further packages (colon separated) that get an R of the app's resources.
set -euo pipefail
base=$1 target=$2 app_pkg=$3 extra_pkgs=${4:-} AAPT=${AAPT:-aapt}
gen=$target/generated-sources/aapt aars=$target/aar classes=$target/classes
command -v "$AAPT" >/dev/null || { echo "android-prep: no $AAPT (apt-get install -y aapt)" >&2; exit 1; }

# 1. Sources: everything under src/main/java but the files named in excluded-sources.txt ("path  # reason").
src=$base/src/main/java sel=$target/selected-src
rm -rf "$sel"; mkdir -p "$sel"
(cd "$src" && find . -type f | sed 's|^\./||' | sort |
  grep -vxF -f <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$base/excluded-sources.txt") |
  tar -cf - -T -) | tar -xf - -C "$sel"

# 2. AARs: classes onto the class path, res rewritten from aapt2-only forms to aapt (v1) forms.
fix_res() {
  find "$1" -name '*.xml' -print0 | xargs -0 -r perl -e '
    my (%m, %text);
    for my $f (@ARGV) { local $/; open my $h, "<", $f or die; $text{$f} = <$h>;
      $m{$1} = $2 while $text{$f} =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g; }
    for my $f (@ARGV) { my $t = $text{$f};
      $t =~ s/^[ \t]*<macro name="[^"]+">[^<]*<\/macro>[ \t]*\r?\n//mg;
      for (1..5) { $t =~ s/\@macro\/([\w.]+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge; }
      $t =~ s/<id(\s+name="[^"]+")\s*\/>/<item type="id"$1\/>/g;
      $t =~ s/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/<attr name="$1"/g;
      $t =~ s/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/<attr name="$1"/g;
      $t =~ s/<dimen name="([^"]+)">([\d.]+%p?)<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g;
      $t =~ s/"\@id\//"\@+id\//g unless $f =~ m{/values[^/]*/[^/]+$};
      if ($t ne $text{$f}) { open my $h, ">", $f or die; print $h $t; } }'
}
mkdir -p "$aars" "$classes"
for f in "$target"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  name=$(basename "$f" .aar) ; d=$aars/$name
  stamp=$classes/META-INF/aar-unpacked/$name   # gone with target/classes -> unpack again
  if [ ! -f "$stamp" ] || [ "$f" -nt "$stamp" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qq -o "$f" -d "$d"; rm -rf "$d/jni" "$d/lint.jar"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d "$classes"; done
    [ -d "$d/res" ] && fix_res "$d/res"
    mkdir -p "$(dirname "$stamp")"; touch "$stamp"
  fi
done

# 3. The app's res, plus public.xml and ids.xml made from the first commit's R$x.java / R_2.java files, so that every
#    id they hold keeps its value: every id is defined; other types keep theirs where src/main/res defines them.
res=$target/app-res
rm -rf "$res"; mkdir -p "$res/values"
[ -d "$base/src/main/res" ] && cp -r "$base/src/main/res/." "$res/"
find "$src" \( -name 'R$*.java' -o -name 'R_2.java' \) -print0 | xargs -0 perl -e '
  my ($res) = shift; my (%val, %def);
  for my $f (@ARGV) {
    open my $h, "<", $f or die; my $type = $f =~ /R\$(\w+)\.java$/ ? $1 : undef;
    while (<$h>) {
      $type = $1 if /class (\w+)\s*\{/ && $1 ne "R_2";
      if (/static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;/) { my ($n, $v) = ($1, $2); $val{"$type/$n"} = $v =~ /^0x/ ? hex($v) : $v; }
    } }
  for my $d (glob "$res/*") { my ($dir) = $d =~ m{/([^/]+)$}; (my $t = $dir) =~ s/-.*//;
    for my $f (glob "$d/*") { my ($n) = $f =~ m{/([^/.]+)[^/]*$};
      if ($t eq "values") { open my $h, "<", $f or die; local $/; my $x = <$h>;
        while ($x =~ /<(\w[\w-]*)\s+([^>]*?)\/?>/g) { my ($tag, $a) = ($1, $2); next unless $a =~ /\bname="([^"]+)"/; my $nm = $1;
          my $ty = $a =~ /\btype="(\w+)"/ ? $1 : $tag; $ty =~ s/^(string|integer)-array$/array/; $ty = "array" if $ty eq "array";
          (my $k = $nm) =~ s/\./_/g; $def{"$ty/$k"} = $nm; }
        while ($x =~ /<declare-styleable\s+name="(\w+)"\s*>(.*?)<\/declare-styleable>/gs) { my ($sn, $b) = ($1, $2); $def{"styleable/$sn"} = $sn;
          while ($b =~ /<attr\s+name="([\w:]+)"/g) { (my $an = "${sn}_$1") =~ s/:/_/g; $def{"styleable/$an"} = $an; } } }
      else { $def{"$t/$n"} = $n; open my $h, "<", $f or next; local $/; my $x = <$h> // "";
        $def{"id/$1"} = $1 while $x =~ /"\@\+id\/(\w+)"/g; } } }
  open my $p, ">", "$res/values/public.xml" or die; open my $i, ">", "$res/values/r_ids.xml" or die;
  print $p "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"; print $i "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n";
  for my $k (sort keys %val) { my ($t, $n) = split m{/}, $k;
    if ($t eq "id") { print $i "  <item type=\"id\" name=\"$n\"/>\n"; $def{$k} = $n; }
    next unless exists $def{$k};
    printf $p "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", $t, $def{$k}, $val{$k}; }
  print $p "</resources>\n"; print $i "</resources>\n";
  open my $s, ">", "$res/../app-symbols.txt" or die; print $s "$_\n" for map { s{/}{ }r } sort keys %def;' "$res"

# 4. aapt: resources.ap_ for Robolectric, R of the app's package, R of each AAR package (names from its R.txt), and an R
#    of the app's own resources (app-symbols.txt) for each further package.
fw=$target/framework-res.apk
[ -f "$fw" ] || (cd "$target/framework-res" && zip -q -0 "$fw" AndroidManifest.xml resources.arsc)
args=(package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw"
      -J "$gen" -F "$target/resources.ap_" -S "$res")
# Assets: src/main/assets, plus each inner JS-SDK bundle src/main/basebundle/VERSION/ zipped to basebundle/VERSION.zip
# (what BaseBundleModule unpacks on start).
assets=$target/assets; rm -rf "$assets"; mkdir -p "$assets/basebundle"
[ -d "$base/src/main/assets" ] && cp -R "$base/src/main/assets/." "$assets/"
for v in "$base"/src/main/basebundle/*/; do [ -d "$v" ] && (cd "$v" && zip -q -X -r "$assets/basebundle/$(basename "$v").zip" .); done
args+=(-A "$assets")
for d in "$aars"/*/; do [ -d "$d/res" ] && args+=(-S "${d%/}/res"); done
rm -rf "$gen" "$target/aapt-symbols"; mkdir -p "$gen" "$target/aapt-symbols"
"$AAPT" "${args[@]}" --output-text-symbols "$target/aapt-symbols"
write_r() {  # write_r PACKAGE SKIP_FILES... : R of PACKAGE holding the symbols named in stdin's R.txt lines
  awk -v pkg="$1" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); typ[k] = $1; val[k] = v; next }
    { k = $2 " " $3; if (k in done) next; done[k] = 1; if (!(k in val)) { miss++; next }
      if (!($2 in seen)) { seen[$2] = 1; order[++n] = $2 }
      body[$2] = body[$2] "    public static final " typ[k] " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\npublic final class R {"
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}"; if (miss) print "android-prep: " pkg ": " miss " R.txt names not linked" > "/dev/stderr" }
  ' "$target/aapt-symbols/R.txt" - > "$gen/${1//.//}/R.java"
}
declare -A rtxt=()
for d in "$aars"/*/; do
  d=${d%/}; [ -s "$d/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && [ "$p" != "$app_pkg" ] && rtxt[$p]+="$d/R.txt "
done
for p in "${!rtxt[@]}"; do
  mkdir -p "$gen/${p//.//}"; cat ${rtxt[$p]} | write_r "$p"
done
IFS=: read -r -a extra <<< "$extra_pkgs"
for p in "${extra[@]}"; do
  [ -n "$p" ] || continue; mkdir -p "$gen/${p//.//}"
  awk '{ print "int", $1, $2 }' "$target/app-symbols.txt" | write_r "$p"
done
