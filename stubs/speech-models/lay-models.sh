#!/bin/sh
# Lays stand-in speech model files where the app looks for them, for runs with the sherpa-onnx
# stand-in (stubs/java/com/k2fsa/sherpa/onnx). The real models can't be had here; the app's
# readiness check (app/speech/ModelStore.kt) reads only each file's exact size and, for the main
# .onnx files, an ONNX header (byte 0x08 then an ir_version varint 1..9). So every file is laid as
# a sparse file of the expected size whose .onnx files begin with 0x08 0x07; the stand-in never
# reads their content. Their SHA-256 can't match, so a real download's verification still fails.
#
#   lay-models.sh FILES_DIR [MODEL...]   MODEL: vad sensevoice fp32 paraformer dolphin firered
#                                          gtcrn dfn3 diarization punc (default: all)
# FILES_DIR is the app's Context.filesDir (under Robolectric: the application's getFilesDir()).
set -e
dir="$1"; shift
[ -n "$dir" ] || { echo "usage: $0 FILES_DIR [MODEL...]" >&2; exit 2; }
[ $# -gt 0 ] || set -- vad sensevoice fp32 paraformer dolphin firered gtcrn dfn3 diarization punc

lay() { # lay RELATIVE_PATH SIZE
  f="$dir/sherpa/$1"
  mkdir -p "$(dirname "$f")"
  rm -f "$f"
  case "$f" in *.onnx) printf '\010\007' > "$f" ;; *) : > "$f" ;; esac
  truncate -s "$2" "$f"
}

for m in "$@"; do
  case "$m" in
    vad) lay vad/model.onnx 2243022 ;;
    sensevoice) lay sensevoice/model.int8.onnx 239233841; lay sensevoice/tokens.txt 315894 ;;
    fp32) lay sensevoice/model.onnx 937617178 ;;
    paraformer) lay paraformer/model.int8.onnx 243371218; lay paraformer/tokens.txt 75756 ;;
    dolphin) lay dolphin/model.int8.onnx 103729802; lay dolphin/tokens.txt 504662 ;;
    firered) lay firered/encoder.int8.onnx 1293430814; lay firered/decoder.int8.onnx 445469383
             lay firered/tokens.txt 71448 ;;
    gtcrn) lay denoise/gtcrn_simple.onnx 535638 ;;
    dfn3) lay denoise/dpdfnet2.onnx 10249356 ;;
    diarization) lay diarization/pyannote.onnx 5992913; lay diarization/campplus.onnx 28281164 ;;
    punc) lay punct/model.int8.onnx 75519198 ;;
    *) echo "unknown model: $m" >&2; exit 2 ;;
  esac
done
