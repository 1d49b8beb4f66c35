package app.ui.edit;

/** Progress state of a model transfer. */
public interface TransferState extends GenerationState {}
