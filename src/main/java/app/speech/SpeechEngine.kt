/*
 * Turns 16 kHz microphone audio or a file into text with sherpa-onnx offline models, and can label
 * each utterance with a speaker. The public calls (start, stop, cancel, transcribeFile, release)
 * run on the calling thread and bump generation. Microphone chunks, model loading and the final
 * decode run one at a time on a single-thread executor, and most results are posted back to the
 * main looper. acceptAudio buffers PCM and cuts it into utterances with the VAD or by length, then
 * denoises and decodes each one and hands the text to processSegment. processSegment guesses a
 * speaker at once; assignSpeaker later revisits the queued segments with a Viterbi pass and posts
 * corrections.
 */
package app.speech

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.k2fsa.sherpa.onnx.OfflineRecognizer
import com.k2fsa.sherpa.onnx.OfflineSpeechDenoiser
import com.k2fsa.sherpa.onnx.SpeakerEmbeddingExtractor
import com.k2fsa.sherpa.onnx.Vad
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread
import kotlin.math.sqrt

/**
 * onSegment gets a provisional speaker id, and onSpeakerCorrection may later replace it.
 * configProvider is read again at each use, so a config change applies from the next segment or
 * model load.
 */
class SpeechEngine(
    context: Context,
    val onSegment: ((sampleOffset: Long, text: String, speakerId: Int) -> Unit)?,
    val onResult: ((String) -> Unit)?,
    val onPartial: ((String) -> Unit)?,
    val speakerEnabled: Boolean,
    val configProvider: () -> RecognizerConfig,
    val onAudioLevel: (Float) -> Unit,
    val onSpeakerCorrection: (sampleOffset: Long, speakerId: Int) -> Unit,
) {
    val appContext = context.applicationContext
    /**
     * Every callback except the early one in stop goes through this handler, so callers receive
     * results on the main thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One thread runs chunk handling, model loading, final decoding and buffer clearing in the
     * order they are submitted, so the reset queued by start always runs before that session's
     * first chunk.
     */
    val executor = Executors.newSingleThreadExecutor()
    val running = AtomicBoolean(false)
    /**
     * Guards the model fields in prepareModels and release.
     */
    val lock = Any()

    var recognizer: OfflineRecognizer? = null
    var modelName: String? = null
    var vad: Vad? = null
    var speakerExtractor: SpeakerEmbeddingExtractor? = null
    var denoiser: OfflineSpeechDenoiser? = null
    var extremeDenoiser: OfflineSpeechDenoiser? = null
    /**
     * Once set, start does nothing and prepareModels returns false.
     */
    @Volatile var released = false
    /**
     * Every session call increments this value. Work that captured an older value is ignored: for
     * example, a chunk queued with 3 is dropped after stop raises it to 4.
     */
    @Volatile var generation = 0

    /**
     * The active recorder; stop, cancel and release stop it and clear it.
     */
    var pendingJob: WavRecorder? = null
    var recording = false
    /**
     * sampleCount and durationSec cover the whole session and are cleared only by reset.
     */
    var sampleCount = 0L
    var durationSec = 0.0
    var speechMs = 0.0
    var speechSegments = 0
    /**
     * bufferedSamples, chunkCount and pendingSamples describe the current buffer and are cleared
     * by takeAudio; pendingSamples is also zeroed after each preview.
     */
    var bufferedSamples = 0
    val audioChunks = ArrayList<ByteArray>()
    /**
     * Session sample position where the current buffer starts; totalSamples stays equal to
     * baseSample plus bufferedSamples.
     */
    var baseSample = 0L
    var totalSamples = 0L
    var pendingSamples = 0
    var chunkCount = 0
    /**
     * Counts every chunk of the session; takeAudio does not clear it, so hasEnoughSpeech can tell
     * whether any audio arrived at all.
     */
    var segmentCount = 0

    // Speaker tracking state
    val audioFrames = ArrayDeque<FloatArray>()
    var tailAudio = FloatArray(0)
    /**
     * Entry i of speakerEmbeddings and speakerCounts belongs to speaker id i + 1, so ids are
     * 1-based.
     */
    val speakerEmbeddings = ArrayList<FloatArray>()
    val speakerCounts = ArrayList<Int>()
    val similarityHistory = ArrayDeque<Float>()
    val pendingSegments = ArrayDeque<AudioSegment>()
    val segmentResults = ArrayList<AudioChunk>()
    /**
     * Last committed speaker id, with 0 meaning none yet.
     */
    var lastSpeaker = 0

    /**
     * Drops only this engine's references to the models; the instances held in SpeechModels stay.
     */
    fun release() {
        released = true
        generation++
        recording = false
        pendingJob?.stop()
        pendingJob = null
        // Interrupts the running task and discards queued chunk tasks; after this the executor
        // accepts no new work.
        executor.shutdownNow()
        synchronized(lock) {
            recognizer = null
            vad = null
            speakerExtractor = null
            denoiser = null
            extremeDenoiser = null
        }
    }

    /**
     * While recording, it refuses the request and only posts the callback.
     */
    fun transcribeFile(file: File, callback: () -> Unit) {
        if (recording) {
            mainHandler.post { callback() }
            return
        }
        generation++
        val gen = generation
        // The file runs on its own thread rather than the executor and receives gen so it can
        // detect a newer call.
        thread(block = FileTranscriptionTask(this, gen, file, callback))
    }

    /**
     * It increments generation first, so chunks still queued are dropped instead of extending the
     * buffer.
     */
    fun stop(callback: () -> Unit) {
        generation++
        if (!recording) {
            callback()
            return
        }
        recording = false
        pendingJob?.stop()
        pendingJob = null
        val recognizer = this.recognizer
        // Must run before takeAudio, which zeroes speechMs and speechSegments.
        val shouldKeep = hasEnoughSpeech()
        // Read before takeAudio, which resets totalSamples to baseSample: 40000 samples gives 2.
        val totalDuration = totalSamples / 16000
        val audio = takeAudio()
        // The final decode is queued behind any chunk tasks already submitted.
        executor.execute(FinalDecodeTask(recognizer, audio, this, shouldKeep, totalDuration, callback))
    }

    /**
     * Starts the microphone (and writes the recording to outFile when given). Each chunk goes to
     * the executor ([acceptAudio]): with the VAD every finished utterance is decoded and reported
     * through onSegment; without it the audio is cut every maxSegmentMs.
     */
    fun start(outFile: File? = null, useVad: Boolean = true) {
        // A second start while recording, or any start after release, is ignored.
        if (recording || released) return
        generation++
        val gen = generation
        recording = true
        // Queued before the recorder exists, so reset and model loading finish before the first
        // chunk is handled.
        executor.execute {
            reset()
            // Models not preloaded yet are loaded here, before the first chunk; when they can't be
            // loaded (reported through onResult) the microphone stops again.
            if (recognizer == null && !prepareModels(true)) mainHandler.post { if (generation == gen) cancel() }
            // The VAD is shared through SpeechModels, so state left from an earlier session is
            // cleared.
            vad?.reset()
        }
        // Each chunk carries this start's generation and is handled on the executor.
        val recorder = WavRecorder(outFile) { pcm, read -> executor.execute { acceptAudio(gen, pcm, read, useVad) } }
        pendingJob = recorder
        recorder.start()
    }

    /** Stops the microphone and drops the buffered audio without decoding it. */
    fun cancel() {
        generation++
        recording = false
        pendingJob?.stop()
        pendingJob = null
        // Runs on the executor, after any chunks already queued, and discards the result.
        executor.execute { takeAudio() }
    }

    /** Runs on the executor for each microphone chunk of 16-bit little-endian PCM. */
    fun acceptAudio(gen: Int, pcm: ByteArray, read: Int, useVad: Boolean) {
        // Chunks of a stopped or restarted session are dropped.
        if (gen != generation) return
        // Two bytes per sample: 3200 bytes give 1600 samples, which is 100 ms at 16 kHz.
        val samples = read / 2
        val level = rms(read, samples, pcm) / 32768.0
        // The level is boosted eightfold for display and clamped: 0.05 becomes 0.4, and 0.2
        // becomes 1.0.
        mainHandler.post { onAudioLevel((level * 8).coerceIn(0.0, 1.0).toFloat()) }
        audioChunks.add(pcm.copyOf(read))
        bufferedSamples += samples
        chunkCount++
        segmentCount++
        totalSamples += samples
        sampleCount += samples
        pendingSamples += samples
        durationSec = sampleCount / SAMPLE_RATE.toDouble()
        // Little-endian with sign: bytes 0x00 then 0x80 give -32768, which is -1.0.
        val floats = FloatArray(samples) { i -> ((pcm[2 * i].toInt() and 0xFF) or (pcm[2 * i + 1].toInt() shl 8)).toShort() / 32768f }
        // Without a loaded recognizer the chunk is still buffered and counted, but nothing is
        // decoded.
        val recognizer = this.recognizer ?: return
        val vad = if (useVad) this.vad else null
        vad?.acceptWaveform(floats)
        // A chunk counts as speech while the VAD is inside an utterance (without it: above 0.0125 RMS).
        if (vad?.isSpeechDetected() ?: (level > 0.0125)) {
            speechMs += samples * 1000.0 / SAMPLE_RATE
            speechSegments++
        }
        if (vad != null) {
            // Each finished utterance is removed from the VAD, denoised when the mode calls for
            // it, and decoded.
            while (!vad.empty()) {
                val segment = vad.front()
                vad.pop()
                // isNoisy supplies the force flag that SMART and EXTREME use.
                val audio = maybeDenoise(segment.samples, isNoisy(segment.samples))
                val text = decodeSamples(recognizer, audio)
                if (text.isNotBlank()) processSegment(segment.start.toLong(), text, audio)
                // The buffer restarts after the utterance.
                baseSample = totalSamples
                takeAudio()
            }
            // Outside an utterance the buffer holds only silence, so it restarts here too.
            if (!vad.isSpeechDetected()) {
                baseSample = totalSamples
                takeAudio()
            }
        } else if (bufferedSamples * 1000L / SAMPLE_RATE >= configProvider().maxSegmentMs) {
            // The offset is taken before baseSample moves to the end of the buffer.
            val start = baseSample
            baseSample = totalSamples
            // Null when the buffer held fewer than three chunks, so short tails are dropped
            // undecoded.
            val pcmAll = takeAudio()
            if (pcmAll != null) {
                val audio = maybeDenoise(toFloatSamples(pcmAll), isNoisy(toFloatSamples(pcmAll)))
                val text = decodeSamples(recognizer, audio)
                if (text.isNotBlank()) processSegment(start, text, audio)
            }
        }
        // While speech goes on, the buffered audio is decoded every half second for a preview.
        if (bufferedSamples > 0 && pendingSamples >= SAMPLE_RATE / 2 && speechSegments > 0) {
            // A preview needs 8000 new samples since the last one, plus some speech counted in the
            // buffer.
            pendingSamples = 0
            val preview = decodeSamples(recognizer, toFloatSamples(mergeAudioChunks()))
            if (preview.isNotBlank()) mainHandler.post { onPartial?.invoke(preview) }
        }
    }

    /**
     * Returns false when the engine is released or the recognizer cannot be created; otherwise it
     * loads any missing model and returns true.
     */
    fun prepareModels(showLoadingMessage: Boolean): Boolean {
        synchronized(lock) {
            if (released) {
                return false
            }
            val recognizerType = configProvider().recognizerType
            // fp32 is used only when the config asks for it and the SenseVoice model is ready.
            val useFp32 = configProvider().useFp32 && ModelManager.isSenseVoiceModelReady(appContext)
            val expectedModelName = when (recognizerType) {
                RecognizerType.SENSE_VOICE -> if (useFp32) "sensevoice:fp32" else "sensevoice:int8"
                RecognizerType.PARAFORMER -> "paraformer"
                RecognizerType.DOLPHIN -> "dolphin"
            }

            // The recognizer is replaced only when none is loaded or the configured type or
            // precision differs.
            if (recognizer == null || modelName != expectedModelName) {
                recognizer = try {
                    // The factory result is cast to the type this field expects.
                    SpeechModels.getOrCreateRecognizer(expectedModelName) { ModelFactory(this, 1)() as OfflineRecognizer }
                } catch (e: Exception) {
                    if (showLoadingMessage) {
                        mainHandler.post { onResult?.invoke("加载模型失败: ${e.message}") }
                    }
                    // The early return skips the assignment, so the previous recognizer and
                    // modelName stay in place.
                    return false
                }
                modelName = expectedModelName
            }
            // The shared models are created once and reused across engine instances
            if (vad == null) {
                val factory = { ModelFactory(this, 2)() as Vad? }
                // The check and the creation happen inside SpeechModels.lock, so engines share one
                // instance. A null result leaves the field null, and the next call tries again.
                vad = synchronized(SpeechModels.lock) {
                    if (SpeechModels.vad == null) {
                        SpeechModels.vad = factory()
                    }
                    SpeechModels.vad
                }
            }
            // The extractor is loaded only when speaker labelling is enabled.
            if (speakerEnabled && speakerExtractor == null) {
                val factory = { ModelFactory(this, 3)() as SpeakerEmbeddingExtractor? }
                speakerExtractor = synchronized(SpeechModels.lock) {
                    if (SpeechModels.speakerExtractor == null) {
                        SpeechModels.speakerExtractor = factory()
                    }
                    SpeechModels.speakerExtractor
                }
            }
            if (denoiser == null) {
                val factory = { ModelFactory(this, 4)() as OfflineSpeechDenoiser? }
                denoiser = synchronized(SpeechModels.lock) {
                    if (SpeechModels.denoiser == null) {
                        SpeechModels.denoiser = factory()
                    }
                    SpeechModels.denoiser
                }
            }
            // Both denoisers are loaded whatever the current denoise mode is.
            if (extremeDenoiser == null) {
                val factory = { ModelFactory(this, 5)() as OfflineSpeechDenoiser? }
                extremeDenoiser = synchronized(SpeechModels.lock) {
                    if (SpeechModels.extremeDenoiser == null) {
                        SpeechModels.extremeDenoiser = factory()
                    }
                    SpeechModels.extremeDenoiser
                }
            }
            return true
        }
    }

    /**
     * Commits a speaker for the oldest pending segment, looking ahead at up to two later ones.
     * Each label's cost is minus its cosine similarity; a new speaker costs -0.6, and a segment
     * without an embedding costs 0.
     */
    fun assignSpeaker() {
        if (pendingSegments.isEmpty()) return

        val window = pendingSegments.take(3)
        val numSpeakers = speakerEmbeddings.size
        val numSegments = similarityHistory.size
        val newSpeaker = numSpeakers
        // With no embedding and no speakers yet there is nothing to compare, so the segment keeps
        // lastSpeaker.
        if (window.first().samples == null && numSpeakers == 0) {
            pendingSegments.removeFirst()
            segmentResults.add(AudioChunk(window.first().durationMs, null, lastSpeaker))
            return
        }

        val numCandidates = window.size
        val candidateLabels = Array(numCandidates) { c ->
            val labels = ArrayList<Int>(numSpeakers + 1)
            for (s in 0 until numSpeakers) {
                labels.add(s)
            }
            // A new speaker is offered only for an embedded segment at least 2000 ms long,
            // or when none exist yet, and never beyond 8 speakers.
            val includeNew = window[c].samples != null && (window[c].durationMs >= 2000 || numSpeakers == 0) && numSpeakers < 8
            // Every candidate list gets at least one label, so the search below always has an
            // entry to choose.
            if (includeNew || window[c].samples == null && numSpeakers == 0) {
                labels.add(newSpeaker)
            }
            labels
        }

        val segmentToLabelToClusterAssignment = Array(numCandidates) { i ->
            val map = HashMap<Int, Float>(candidateLabels[i].size)
            for (label in candidateLabels[i]) {
                // Example: similarity 0.7 to speaker 0 costs -0.7, which beats the -0.6 of a new
                // speaker; similarity 0.5 costs -0.5 and loses.
                val value = if (label == newSpeaker) {
                    -0.6f
                } else {
                    window[i].samples?.let { -cosineSimilarity(speakerEmbeddings[label], it) }
                        ?: 0f
                }
                map[label] = value
            }
            map
        }

        // Viterbi search over the pending window; switching speakers costs 0.05
        val lastLabel = lastSpeaker.let { if (it > 0) it - 1 else -1 }
        var dp = HashMap<Int, Float>(candidateLabels[0].size)
        val backPointers = ArrayList<Map<Int, Int>>(numCandidates)
        for (label in candidateLabels[0]) {
            // The first segment pays 0.05 for any label other than the previous speaker.
            dp[label] = segmentToLabelToClusterAssignment[0].getValue(label) + if (lastLabel < 0 || label == lastLabel) 0f else 0.05f
        }
        backPointers.add(HashMap())
        for (i in 1 until numCandidates) {
            val next = HashMap<Int, Float>(candidateLabels[i].size)
            val pointers = HashMap<Int, Int>(candidateLabels[i].size)
            for (label in candidateLabels[i]) {
                var bestValue = Float.MAX_VALUE
                var bestLabel = -1
                // Each label takes the cheapest predecessor, with 0.05 added for a change of
                // speaker.
                for ((prevLabel, prevValue) in dp) {
                    val value = prevValue + if (prevLabel != label) 0.05f else 0f
                    if (value < bestValue) {
                        bestValue = value
                        bestLabel = prevLabel
                    }
                }
                next[label] = segmentToLabelToClusterAssignment[i].getValue(label) + bestValue
                pointers[label] = bestLabel
            }
            backPointers.add(pointers)
            dp = next
        }

        // The cheapest final label is traced back to the first segment's label; the later segments
        // stay queued and are decided again next time.
        var bestLabel = dp.entries.minByOrNull { it.value }!!.key
        for (s in numCandidates - 1 downTo 1) {
            bestLabel = backPointers[s].getValue(bestLabel)
        }

        pendingSegments.removeFirst()
        val currentSegment = window.first()

        // A new speaker is seeded with this segment's embedding, and its id equals the new list
        // size.
        val resultSpeaker = if (bestLabel == newSpeaker && currentSegment.samples != null) {
            speakerEmbeddings.add(currentSegment.samples)
            speakerCounts.add(1)
            val id = speakerEmbeddings.size
            Log.i("SenseVoiceEngine", "speaker new: id=$id dur=${currentSegment.durationMs}ms threshold=0.6")
            id
        } else {
            // When a new speaker wins for a segment without an embedding, it falls back to the
            // previous speaker, or to label 0.
            val speakerId = if (bestLabel == newSpeaker) lastLabel.coerceAtLeast(0) else bestLabel
            val id = speakerId + 1
            if (currentSegment.samples != null) {
                val sim = cosineSimilarity(speakerEmbeddings[speakerId], currentSegment.samples)
                similarityHistory.addLast(sim)
                // Only the latest 50 similarities are kept.
                while (similarityHistory.size > 50) {
                    similarityHistory.removeFirst()
                }
                // Only segments at least 2000 ms long update the stored embedding in
                // place, as a count-weighted mean. For example, count 3, value 0.3 and new value
                // 0.7 give (0.9 + 0.7) / 4 = 0.4.
                if (currentSegment.durationMs >= 2000) {
                    val count = speakerCounts[speakerId]
                    val embedding = speakerEmbeddings[speakerId]
                    for (d in embedding.indices) {
                        embedding[d] = (embedding[d] * count + currentSegment.samples[d]) / (count + 1)
                    }
                    speakerCounts[speakerId] = count + 1
                }
                Log.i("SenseVoiceEngine", "speaker assign: id=$id sim=$sim dur=${currentSegment.durationMs}ms threshold=0.6")
            }
            id
        }
        lastSpeaker = resultSpeaker
        segmentResults.add(AudioChunk(currentSegment.durationMs, currentSegment.samples, resultSpeaker))

        // A correction is posted only when the committed id differs from the provisional one sent
        // by processSegment.
        if (resultSpeaker != currentSegment.speakerId) {
            mainHandler.post { onSpeakerCorrection(currentSegment.sampleOffset, resultSpeaker) }
        }
    }

    fun maybeDenoise(samples: FloatArray, force: Boolean): FloatArray {
        val mode = configProvider().denoiseMode
        // In EXTREME mode the extreme denoiser runs on every segment whenever it is loaded.
        // Without it, the normal denoiser runs when force is set.
        if (mode == DenoiseMode.EXTREME) {
            val extreme = extremeDenoiser
            if (extreme != null) {
                return try {
                    denoise(extreme, samples)
                } catch (_: Exception) {
                    samples
                }
            }
        }
        val normal = denoiser ?: return samples
        // OFF never denoises, ALWAYS always does, and SMART and EXTREME do only when force is set.
        val shouldDenoise = when (mode) {
            DenoiseMode.OFF -> false
            DenoiseMode.ALWAYS -> true
            DenoiseMode.SMART -> force
            DenoiseMode.EXTREME -> force
        }
        return if (shouldDenoise) {
            try {
                denoise(normal, samples)
            } catch (_: Exception) {
                samples
            }
        } else {
            samples
        }
    }

    // Returns the buffered utterance and clears the buffer; short utterances (under three chunks) yield null
    fun takeAudio(): ShortArray? {
        if (bufferedSamples == 0) {
            return null
        }
        // Read before the counters are cleared.
        val chunks = chunkCount
        val audio = mergeAudioChunks()
        audioChunks.clear()
        bufferedSamples = 0
        pendingSamples = 0
        chunkCount = 0
        speechMs = 0.0
        speechSegments = 0
        // Rewinds the position to the start of the buffer. Callers that keep the audio move
        // baseSample up first. In stop, with baseSample 0 and 48000 buffered samples, totalSamples
        // returns to 0.
        totalSamples = baseSample
        return if (chunks >= 3) audio else null
    }

    /**
     * Without an extractor, or with speakers disabled, the segment is reported with speaker 0.
     * Otherwise it gets an embedding, a provisional speaker and a place in the queue.
     */
    fun processSegment(sampleOffset: Long, text: String, samples: FloatArray) {
        val extractor = speakerExtractor
        if (speakerEnabled && extractor != null) {
            val stream = extractor.createStream()
            var embedding: FloatArray? = null
            // Extraction failures are swallowed, leaving the embedding null; the stream is
            // released in every case.
            try {
                stream.acceptWaveform(samples, SAMPLE_RATE)
                stream.inputFinished()
                if (extractor.isReady(stream)) {
                    embedding = extractor.compute(stream)
                }
            } catch (_: Exception) {
            } finally {
                stream.release()
            }
            val speaker: Int
            if (embedding != null && speakerEmbeddings.isNotEmpty()) {
                var bestIndex = -1
                var bestSimilarity = -1f
                for (index in 0 until speakerEmbeddings.size) {
                    val similarity = cosineSimilarity(speakerEmbeddings[index], embedding)
                    if (similarity > bestSimilarity) {
                        bestIndex = index
                        bestSimilarity = similarity
                    }
                }
                // Similarities 0.55 and 0.72 give speaker 2. When none reaches 0.6, the previous
                // speaker is kept.
                speaker = if (bestIndex >= 0 && bestSimilarity >= 0.6f) bestIndex + 1 else lastSpeaker
            } else {
                speaker = lastSpeaker
            }
            // 32000 samples give 2000 ms, just enough to create or update a speaker.
            val segment = AudioSegment(embedding, samples.size * 1000L / SAMPLE_RATE, text, sampleOffset, speaker)
            pendingSegments.addLast(segment)
            mainHandler.post { onSegment?.invoke(sampleOffset, text, speaker) }
            // Each assignSpeaker call removes one segment, so the queue drops back to two.
            while (pendingSegments.size >= 3) {
                assignSpeaker()
            }
            return
        }
        mainHandler.post { onSegment?.invoke(sampleOffset, text, 0) }
    }

    /**
     * False when no chunk arrived in this session, and true past 600 s. Otherwise it depends on
     * the speech counted since the last takeAudio.
     */
    fun hasEnoughSpeech(): Boolean {
        if (segmentCount == 0) {
            return false
        }
        if (durationSec > 600.0) {
            return true
        }
        return speechSegments > 0 && durationSec > 0.0 && speechMs / 1000.0 / durationSec < 6.0
    }

    /**
     * Runs on the executor at each start. Speaker ids restart at 1, while the models and
     * generation are kept.
     */
    fun reset() {
        audioChunks.clear()
        bufferedSamples = 0
        baseSample = 0
        totalSamples = 0
        pendingSamples = 0
        chunkCount = 0
        sampleCount = 0
        durationSec = 0.0
        segmentCount = 0
        speechMs = 0.0
        speechSegments = 0
        audioFrames.clear()
        tailAudio = FloatArray(0)
        speakerEmbeddings.clear()
        speakerCounts.clear()
        similarityHistory.clear()
        pendingSegments.clear()
        segmentResults.clear()
        lastSpeaker = 0
    }

    // Joins the buffered little-endian 16-bit PCM chunks into one sample array
    fun mergeAudioChunks(): ShortArray {
        // Sized from bufferedSamples, which adds read / 2 for each chunk. A trailing odd byte is
        // skipped by the i + 1 check.
        val samples = ShortArray(bufferedSamples)
        var index = 0
        for (chunk in audioChunks) {
            var i = 0
            while (i + 1 < chunk.size) {
                val low = chunk[i].toInt() and 0xFF
                samples[index] = ((chunk[i + 1].toInt() shl 8) or low).toShort()
                i += 2
                index++
            }
        }
        return samples
    }

    companion object {
        private const val SAMPLE_RATE = 16000

        /**
         * Returns 0 when either vector is all zeros. b must be at least as long as a.
         */
        fun cosineSimilarity(a: FloatArray, b: FloatArray): Float {
            var dot = 0f
            var normA = 0f
            var normB = 0f
            for (i in a.indices) {
                val av = a[i]
                val bv = b[i]
                dot += av * bv
                normA += av * av
                normB += bv * bv
            }
            // (1, 0) against (1, 1) gives 1 / √2, about 0.707, which passes the 0.6 threshold.
            return if (normA == 0f || normB == 0f) 0f else dot / (sqrt(normA) * sqrt(normB))
        }

        /**
         * Uses a fresh stream per call and releases it even if decoding throws; the text is
         * returned trimmed.
         */
        fun decodeSamples(recognizer: OfflineRecognizer, samples: FloatArray): String {
            val stream = recognizer.createStream()
            try {
                stream.acceptWaveform(samples, SAMPLE_RATE)
                recognizer.decode(stream)
                return recognizer.getResult(stream).text.trim()
            } finally {
                stream.release()
            }
        }

        /** Background noise: the quietest tenth of 512-sample frames is above 0.01 RMS (SMART denoises then). */
        fun isNoisy(samples: FloatArray): Boolean {
            // A trailing partial frame is ignored, and audio shorter than 512 samples never counts
            // as noisy.
            val count = samples.size / 512
            if (count == 0) return false
            val levels = DoubleArray(count) { f ->
                var sum = 0.0
                for (i in f * 512 until (f + 1) * 512) sum += samples[i] * samples[i]
                sqrt(sum / 512)
            }
            // With 25 frames, count / 10 is 2, so the third-quietest frame decides.
            return levels.sorted()[count / 10] > 0.01
        }

        /**
         * -32768 maps to -1.0, and 32767 to just under 1.0.
         */
        fun toFloatSamples(pcm: ShortArray): FloatArray {
            val samples = FloatArray(pcm.size)
            for (i in pcm.indices) {
                samples[i] = pcm[i] / 32768f
            }
            return samples
        }

        fun rms(read: Int, samples: Int, pcm: ByteArray): Double {
            var sum = 0.0
            var i = 0
            while (i + 1 < read) {
                val value = (pcm[i].toInt() and 0xFF) or (pcm[i + 1].toInt() shl 8)
                sum += value.toDouble() * value.toDouble()
                i += 2
            }
            return sqrt(sum / samples)
        }

        /**
         * Linear interpolation that keeps the first and last samples. For example, four samples
         * from 16000 to 8000 Hz give two outputs, samples[0] and samples[3].
         */
        fun resample(samples: FloatArray, fromRate: Int, toRate: Int): FloatArray {
            if (samples.isEmpty()) {
                return samples
            }
            // At least one output sample, even when the ratio rounds down to zero.
            val outLength = (samples.size.toLong() * toRate / fromRate).toInt().coerceAtLeast(1)
            val output = FloatArray(outLength)
            val ratio = (samples.size - 1).toFloat() / (output.size - 1).coerceAtLeast(1)
            for (i in output.indices) {
                val pos = i * ratio
                val left = pos.toInt()
                val frac = pos - left
                val right = (left + 1).coerceAtMost(samples.size - 1)
                output[i] = samples[left] * (1f - frac) + samples[right] * frac
            }
            return output
        }

        /**
         * A denoiser at another rate gets audio resampled to its rate, and its output is resampled
         * back to 16 kHz.
         */
        fun denoise(denoiser: OfflineSpeechDenoiser, samples: FloatArray): FloatArray {
            val denoiserRate = denoiser.sampleRate
            // A rate of 0 or below, or one equal to 16 kHz, runs without resampling.
            if (denoiserRate > 0 && denoiserRate != SAMPLE_RATE) {
                val input = resample(samples, SAMPLE_RATE, denoiserRate)
                val output = denoiser.run(input, denoiserRate)
                return resample(output.samples, denoiserRate, SAMPLE_RATE)
            }
            return denoiser.run(samples, SAMPLE_RATE).samples
        }
    }
}
