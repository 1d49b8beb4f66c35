package app.speech

/**
 * Denoise level ("off" / "smart" / "always" / "extreme" in the settings). SMART denoises only
 * when asked to (a quiet or noisy utterance), ALWAYS every utterance, EXTREME uses the stronger
 * DPDFNet denoiser when it is there.
 */
enum class DenoiseMode {
    OFF,
    SMART,
    ALWAYS,
    EXTREME,
}
