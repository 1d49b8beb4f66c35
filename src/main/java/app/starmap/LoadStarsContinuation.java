/*
 * Suspension frame for MindMapViewModel.buildGraph. On resume it records the result, sets the sign
 * bit of label and calls buildGraph again with itself.
 */
package app.starmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import continuations.ContinuationImpl;
import coroutines.Continuation;

public final class LoadStarsContinuation extends ContinuationImpl {
	/**
	 * Nothing in this class reads or writes the map, list and owner fields. Only result and label
	 * change on resume.
	 */
	public HashMap indexMap;
	public int label;
	public ArrayList names;
	public ArrayList nodes;
	public MindMapViewModel owner;
	public ArrayList paths;
	public Object result;
	public ArrayList edges;
	public List items;
	public final MindMapViewModel viewModel;

	public LoadStarsContinuation(MindMapViewModel viewModel, Continuation completion) {
		super(completion);
        this.viewModel = viewModel;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.label |= Integer.MIN_VALUE;
        return viewModel.buildGraph(this);
	}
}
