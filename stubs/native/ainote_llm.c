/*
 * Stand-in for the on-device model runtime (libainote_llm.so) that
 * com.example.ainote.data.llm.LlmNative loads. No language model is run here: it implements
 * LlmNative's four native methods with plain text rules computed from the input.
 *
 *   load(path, contextSize, threads)  opens the model file and checks the GGUF magic bytes
 *                                     ("GGUF" at offset 0); returns a handle, or 0 on failure.
 *   countTokens(handle, text)         one token per non-ASCII character, per run of ASCII letters
 *                                     and digits, per ASCII punctuation mark and per line break.
 *   generate(handle, prompt, ...)     condenses the transcript inside the ChatML user turn into
 *                                     minutes (one line per utterance, cut at the first sentence
 *                                     end, then a to-do list of the utterances that ask for an
 *                                     action) and streams it token by token through
 *                                     GenerateCallback.onToken, 20 ms a token (a model's decode
 *                                     pace); onToken returning false stops.
 *                                     Then onDone(promptTokens, generatedTokens, prefillMs,
 *                                     decodeMs). Returns 0 at the natural end, 1 when maxTokens
 *                                     is reached, 2 when onToken asked to stop, -2 when the prompt
 *                                     does not fit in the context, -1 for a bad handle.
 *   free(handle)                      releases the handle.
 * temperature and topP are accepted and not used: the output is deterministic.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

typedef struct {
    int n_ctx;
    int n_threads;
} llm_ctx;

/* ---- a small growable byte buffer ---- */
typedef struct {
    char *p;
    size_t n, cap;
} buf;

static void buf_put(buf *b, const char *s, size_t n) {
    if (b->n + n + 1 > b->cap) {
        size_t c = b->cap ? b->cap * 2 : 256;
        while (c < b->n + n + 1) c *= 2;
        b->p = realloc(b->p, c);
        b->cap = c;
    }
    memcpy(b->p + b->n, s, n);
    b->n += n;
    b->p[b->n] = 0;
}

static void buf_str(buf *b, const char *s) { buf_put(b, s, strlen(s)); }

static long long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

/* Length in bytes of the UTF-8 sequence that starts with byte c. */
static int utf8_len(unsigned char c) {
    if (c < 0x80) return 1;
    if ((c & 0xE0) == 0xC0) return 2;
    if ((c & 0xF0) == 0xE0) return 3;
    if ((c & 0xF8) == 0xF0) return 4;
    return 1;
}

static int is_alnum_ascii(unsigned char c) {
    return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_';
}

/*
 * Length of the next token starting at s[i] (spaces and tabs before it belong to it), or 0 at the
 * end. *counts is set to 0 for a token that is only trailing blanks.
 */
static size_t next_token(const char *s, size_t n, size_t i, int *counts) {
    size_t j = i;
    while (j < n && (s[j] == ' ' || s[j] == '\t' || s[j] == '\r')) j++;
    if (j >= n) {
        *counts = 0;
        return n - i;
    }
    *counts = 1;
    unsigned char c = (unsigned char) s[j];
    if (is_alnum_ascii(c)) {
        while (j < n && is_alnum_ascii((unsigned char) s[j])) j++;
    } else {
        int l = utf8_len(c);
        j += l;
        if (j > n) j = n;
    }
    return j - i;
}

static int count_tokens(const char *s, size_t n) {
    int count = 0;
    size_t i = 0;
    while (i < n) {
        int counts;
        size_t l = next_token(s, n, i, &counts);
        if (l == 0) break;
        count += counts;
        i += l;
    }
    return count;
}

static int starts_with(const char *s, size_t n, const char *prefix) {
    size_t pn = strlen(prefix);
    return n >= pn && memcmp(s, prefix, pn) == 0;
}

static const char *find_bytes(const char *s, size_t n, const char *needle) {
    size_t nn = strlen(needle);
    if (nn == 0 || n < nn) return NULL;
    for (size_t i = 0; i + nn <= n; i++)
        if (memcmp(s + i, needle, nn) == 0) return s + i;
    return NULL;
}

/* Words that mark an utterance as asking for an action (a to-do). */
static const char *ACTION_WORDS[] = {"需要", "负责", "完成", "跟进", "安排", "下周", "明天", "之前", "请", "待办", "TODO", "todo", NULL};

static int asks_for_action(const char *s, size_t n) {
    for (int k = 0; ACTION_WORDS[k]; k++)
        if (find_bytes(s, n, ACTION_WORDS[k])) return 1;
    return 0;
}

/*
 * Splits "speaker: text" (ASCII or full-width colon within the first 24 bytes) into its parts;
 * without a label the speaker is empty.
 */
static void split_speaker(const char *line, size_t n, size_t *spk_len, const char **text, size_t *text_len) {
    size_t limit = n < 24 ? n : 24;
    for (size_t i = 0; i < limit; i++) {
        if (line[i] == ':') {
            *spk_len = i;
            *text = line + i + 1;
            *text_len = n - i - 1;
            goto trim;
        }
        if (i + 3 <= n && memcmp(line + i, "\xEF\xBC\x9A", 3) == 0) { /* full-width colon */
            *spk_len = i;
            *text = line + i + 3;
            *text_len = n - i - 3;
            goto trim;
        }
    }
    *spk_len = 0;
    *text = line;
    *text_len = n;
trim:
    while (*text_len > 0 && (**text == ' ' || **text == '\t')) {
        (*text)++;
        (*text_len)--;
    }
}

/* Cuts text at its first sentence end (kept) or after 40 characters. */
static size_t condense(const char *t, size_t n) {
    static const char *ENDS[] = {"\xE3\x80\x82", "\xEF\xBC\x81", "\xEF\xBC\x9F", "!", "?", ". ", NULL}; /* 。！？ */
    size_t i = 0;
    int chars = 0;
    while (i < n && chars < 40) {
        for (int k = 0; ENDS[k]; k++) {
            size_t el = strlen(ENDS[k]);
            if (i + el <= n && memcmp(t + i, ENDS[k], el) == 0) {
                size_t keep = ENDS[k][0] == '.' ? 1 : el;
                return i + keep;
            }
        }
        i += utf8_len((unsigned char) t[i]);
        chars++;
    }
    return i > n ? n : i;
}

static void put_line(buf *out, const char *prefix, const char *spk, size_t spk_len, const char *t, size_t tl) {
    buf_str(out, prefix);
    if (spk_len > 0) {
        buf_put(out, spk, spk_len);
        buf_str(out, "\xEF\xBC\x9A"); /* ： */
    }
    buf_put(out, t, tl);
    buf_str(out, "\n");
}

/* Builds the minutes for the user turn of the prompt. */
static void build_minutes(const char *prompt, size_t n, buf *out) {
    const char *body = prompt;
    size_t body_n = n;
    const char *user = find_bytes(prompt, n, "<|im_start|>user\n");
    if (user) {
        body = user + strlen("<|im_start|>user\n");
        body_n = n - (size_t) (body - prompt);
        const char *end = find_bytes(body, body_n, "<|im_end|>");
        if (end) body_n = (size_t) (end - body);
    }
    buf todo = {0};
    int lines = 0, todos = 0, first = 1;
    buf_str(out, "## \xE4\xBC\x9A\xE8\xAE\xAE\xE7\xBA\xAA\xE8\xA6\x81\n"); /* ## 会议纪要 */
    size_t i = 0;
    while (i < body_n) {
        const char *line = body + i;
        const char *nl = memchr(line, '\n', body_n - i);
        size_t ln = nl ? (size_t) (nl - line) : body_n - i;
        i += ln + 1;
        while (ln > 0 && (line[ln - 1] == ' ' || line[ln - 1] == '\r')) ln--;
        if (ln == 0) continue;
        /* With a ChatML user turn, its first line is the instruction and a "要求：" line the
           strict-numbers rule; neither is transcript. The truncation marker is skipped too. */
        if (user && first) {
            first = 0;
            continue;
        }
        first = 0;
        if (starts_with(line, ln, "\xE8\xA6\x81\xE6\xB1\x82\xEF\xBC\x9A")) continue;              /* 要求： */
        if (starts_with(line, ln, "\xEF\xBC\x88\xE8\xBD\xAC\xE5\x86\x99\xE8\xBF\x87\xE9\x95\xBF")) continue; /* （转写过长 */
        size_t spk_len;
        const char *t;
        size_t tl;
        split_speaker(line, ln, &spk_len, &t, &tl);
        if (tl == 0) continue;
        size_t cl = condense(t, tl);
        put_line(out, "- ", line, spk_len, t, cl);
        lines++;
        if (asks_for_action(t, tl)) {
            put_line(&todo, "- [ ] ", line, spk_len, t, cl);
            todos++;
        }
    }
    if (lines == 0) buf_str(out, "- \xEF\xBC\x88\xE6\x97\xA0\xEF\xBC\x89\n"); /* - （无） */
    buf_str(out, "\n## \xE5\xBE\x85\xE5\x8A\x9E\xE4\xBA\x8B\xE9\xA1\xB9\n");  /* ## 待办事项 */
    if (todos > 0) buf_put(out, todo.p, todo.n);
    else buf_str(out, "- \xEF\xBC\x88\xE6\x97\xA0\xEF\xBC\x89\n");
    free(todo.p);
}

JNIEXPORT jlong JNICALL Java_com_example_ainote_data_llm_LlmNative_load(JNIEnv *env, jclass cls, jstring path, jint contextSize, jint threads) {
    (void) cls;
    if (path == NULL || contextSize <= 0) return 0;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    if (p == NULL) return 0;
    FILE *f = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (f == NULL) return 0;
    char magic[4];
    size_t got = fread(magic, 1, 4, f);
    fclose(f);
    if (got != 4 || memcmp(magic, "GGUF", 4) != 0) return 0;
    llm_ctx *ctx = calloc(1, sizeof(llm_ctx));
    if (ctx == NULL) return 0;
    ctx->n_ctx = contextSize;
    ctx->n_threads = threads;
    return (jlong) (intptr_t) ctx;
}

JNIEXPORT void JNICALL Java_com_example_ainote_data_llm_LlmNative_free(JNIEnv *env, jclass cls, jlong handle) {
    (void) env;
    (void) cls;
    if (handle != 0) free((llm_ctx *) (intptr_t) handle);
}

JNIEXPORT jint JNICALL Java_com_example_ainote_data_llm_LlmNative_countTokens(JNIEnv *env, jclass cls, jlong handle, jstring text) {
    (void) cls;
    if (handle == 0 || text == NULL) return 0;
    const char *s = (*env)->GetStringUTFChars(env, text, NULL);
    if (s == NULL) return 0;
    int count = count_tokens(s, strlen(s));
    (*env)->ReleaseStringUTFChars(env, text, s);
    return count;
}

JNIEXPORT jint JNICALL Java_com_example_ainote_data_llm_LlmNative_generate(JNIEnv *env, jclass cls, jlong handle, jstring prompt, jint maxTokens,
                                                                          jfloat temperature, jfloat topP, jobject callback) {
    (void) cls;
    (void) temperature;
    (void) topP;
    if (handle == 0 || prompt == NULL || callback == NULL) return -1;
    llm_ctx *ctx = (llm_ctx *) (intptr_t) handle;
    long long t0 = now_ms();
    const char *p = (*env)->GetStringUTFChars(env, prompt, NULL);
    if (p == NULL) return -1;
    size_t pn = strlen(p);
    int prompt_tokens = count_tokens(p, pn);
    if (prompt_tokens >= ctx->n_ctx) {
        (*env)->ReleaseStringUTFChars(env, prompt, p);
        return -2;
    }
    buf out = {0};
    build_minutes(p, pn, &out);
    (*env)->ReleaseStringUTFChars(env, prompt, p);

    jclass cb_cls = (*env)->GetObjectClass(env, callback);
    jmethodID on_token = (*env)->GetMethodID(env, cb_cls, "onToken", "([B)Z");
    jmethodID on_done = (*env)->GetMethodID(env, cb_cls, "onDone", "(IIJJ)V");
    if (on_token == NULL || on_done == NULL) {
        free(out.p);
        return -1;
    }
    long long t1 = now_ms();
    int generated = 0, result = 0;
    /* The context also bounds the output: prompt plus output stay within n_ctx. */
    int limit = maxTokens;
    if (limit > ctx->n_ctx - prompt_tokens) limit = ctx->n_ctx - prompt_tokens;
    size_t i = 0;
    while (i < out.n) {
        int counts;
        size_t l = next_token(out.p, out.n, i, &counts);
        if (l == 0) break;
        if (counts && generated >= limit) {
            result = 1;
            break;
        }
        jbyteArray bytes = (*env)->NewByteArray(env, (jsize) l);
        (*env)->SetByteArrayRegion(env, bytes, 0, (jsize) l, (const jbyte *) (out.p + i));
        /* A model decodes at some tens of tokens per second: each token takes 20 ms here too. */
        if (counts) {
            struct timespec pause = {0, 20 * 1000000L};
            nanosleep(&pause, NULL);
        }
        jboolean go_on = (*env)->CallBooleanMethod(env, callback, on_token, bytes);
        (*env)->DeleteLocalRef(env, bytes);
        i += l;
        generated += counts;
        if ((*env)->ExceptionCheck(env)) {
            free(out.p);
            return 2;
        }
        if (!go_on) {
            result = 2;
            break;
        }
    }
    free(out.p);
    long long t2 = now_ms();
    (*env)->CallVoidMethod(env, callback, on_done, (jint) prompt_tokens, (jint) generated, (jlong) (t1 - t0), (jlong) (t2 - t1));
    return result;
}
