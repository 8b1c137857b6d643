#!/usr/bin/env bash
# ARouter's route table, made as ARouter makes it: its annotation processor (arouter-compiler) run by javac over the
# built classes that carry @Route (Kotlin classes too: javac reads the annotation from their class files), then the
# generated com.alibaba.android.arouter.routes classes compiled into target/classes.
# Args: target dir, the compile class path file, the processor's jars dir.
set -euo pipefail
target=$1 cp_file=$2 proc_dir=$3
classes=$target/classes out=$target/generated-sources/arouter
names=$(grep -rlE --include=*.kt --include=*.java '^@Route\(' "$target/selected-src" | while read -r f; do
  echo "$(sed -n 's/^package \([A-Za-z0-9_.]*\).*/\1/p' "$f" | head -n1).$(basename "${f%.*}")"; done)
[ -n "$names" ] || exit 0
cp="$classes:$(cat "$cp_file")"
rm -rf "$out"; mkdir -p "$out"
# shellcheck disable=SC2086
javac -proc:only -nowarn -processorpath "$(echo "$proc_dir"/*.jar | tr ' ' :)" -AAROUTER_MODULE_NAME=app \
  -cp "$cp" -s "$out" $names
javac -nowarn -d "$classes" -cp "$cp" $(find "$out" -name '*.java')
