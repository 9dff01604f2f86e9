package brilato.structure;

/**
 * Stand-in for the host's structure API: a preference structure that a ranking reads.
 */
public interface Structure {

	Object getPreferenceSize();

	Object getValue(Object[] indices);

}
